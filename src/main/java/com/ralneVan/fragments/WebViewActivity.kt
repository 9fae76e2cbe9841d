package com.ralneVan.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ralneVan.R
import com.ralneVan.databinding.ActivityWebviewBinding
import com.ralneVan.databinding.FragmentWebviewBinding
import com.ralneVan.events.GoBackOrCloseEvent
import com.ralneVan.events.RefreshPageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Shows the page of [EXTRA_URL], in a WebViewFragment that sets [EXTRA_TITLE] on this activity's
 * action bar. Refresh and Back are posted on the event bus, as in MainActivity.
 */
class WebViewActivity : AppCompatActivity(), OnWebViewFragmentInteractionListener {

    companion object {
        const val EXTRA_URL = "extra.url"
        const val EXTRA_TITLE = "extra.title"
    }

    private lateinit var binding: ActivityWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (savedInstanceState == null) {
            val fragment = WebViewFragment.newInstance(
                intent.getStringExtra(EXTRA_URL)!!, intent.getStringExtra(EXTRA_TITLE), true, true
            )
            supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_refresh, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_refresh) {
            EventBus.getDefault().post(RefreshPageEvent())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        EventBus.getDefault().post(GoBackOrCloseEvent())
    }

    /**
     * Loads one url in a CustomWebView, with a progress bar while a page loads and, where asked,
     * pull-to-refresh. Only a resumed fragment, the page shown, takes the bus's events.
     */
    class WebViewFragment : Fragment() {

        companion object {
            private const val ARG_URL = "url"
            private const val ARG_TITLE = "title"
            private const val ARG_SET_TITLE = "set_title"
            private const val ARG_SWIPE_REFRESH = "swipe_refresh"

            /**
             * @param setTitle whether the title is set on the hosting activity's action bar
             */
            fun newInstance(url: String, title: String?, setTitle: Boolean, swipeRefresh: Boolean) =
                WebViewFragment().apply {
                    arguments = bundleOf(
                        ARG_URL to url,
                        ARG_TITLE to title,
                        ARG_SET_TITLE to setTitle,
                        ARG_SWIPE_REFRESH to swipeRefresh
                    )
                }
        }

        private var _binding: FragmentWebviewBinding? = null
        private val binding get() = _binding!!
        private val webView get() = binding.webview.binding.webview

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            _binding = FragmentWebviewBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val args = requireArguments()
            if (args.getBoolean(ARG_SET_TITLE)) {
                activity?.title = args.getString(ARG_TITLE)
            }

            binding.swipeRefresh.isEnabled = args.getBoolean(ARG_SWIPE_REFRESH)
            binding.swipeRefresh.setOnRefreshListener { webView.reload() }
            binding.webview.onLoadingChanged = { loading ->
                binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                if (!loading) {
                    binding.swipeRefresh.isRefreshing = false
                }
            }

            webView.loadUrl(args.getString(ARG_URL)!!)
        }

        override fun onResume() {
            super.onResume()
            EventBus.getDefault().register(this)
        }

        override fun onPause() {
            EventBus.getDefault().unregister(this)
            super.onPause()
        }

        @Subscribe
        fun onRefreshPage(event: RefreshPageEvent) {
            webView.reload()
        }

        /**
         * Goes back in the page's history, or closes the activity when there is none.
         */
        @Subscribe
        fun onGoBackOrClose(event: GoBackOrCloseEvent) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                activity?.finish()
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            _binding = null
        }
    }
}
