package com.ralneVan.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ralneVan.databinding.ActivityWebviewBinding
import com.ralneVan.databinding.FragmentWebviewBinding

/**
 * Shows a single web page, in a WebViewFragment that sets its title on this activity's action bar.
 */
class WebViewActivity : AppCompatActivity(), OnWebViewFragmentInteractionListener {

    private lateinit var binding: ActivityWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Loads one url in a CustomWebView, with a progress bar while a page loads and, where asked,
     * pull-to-refresh.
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

        override fun onDestroyView() {
            super.onDestroyView()
            _binding = null
        }
    }
}
