package com.ralneVan.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ralneVan.R
import com.ralneVan.REQUEST_EXTERNAL_STORAGE_PERMISSIONS
import com.ralneVan.databinding.ActivityWebviewBinding
import com.ralneVan.databinding.FragmentWebviewBinding
import com.ralneVan.events.GoBackOrCloseEvent
import com.ralneVan.events.RefreshPageEvent
import com.ralneVan.services.DownloadFileIntentService
import com.ralneVan.storage.Storage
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
     * pull-to-refresh. Only a resumed fragment, the page shown, takes the bus's events. A download
     * that the page starts goes to DownloadFileIntentService: before Android Q into the public
     * Downloads folder, once storage may be written; from Q on into a folder that the user picks
     * once and that Storage keeps.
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

        // The url of a download that waits for the storage permission or for a folder.
        private var pendingDownloadUrl: String? = null

        private val pickFolder = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val url = pendingDownloadUrl
            val folder = result.data
            pendingDownloadUrl = null
            if (result.resultCode == Activity.RESULT_OK && url != null && folder?.data != null) {
                Storage.getInstance().lastImageSaveUriString = folder.data.toString()
                DownloadFileIntentService.downloadFileQ(requireContext(), url, folder)
            }
        }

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

            webView.setDownloadListener { url, _, _, _, _ -> download(url) }
            webView.loadUrl(args.getString(ARG_URL)!!)
        }

        private fun download(url: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val folder = Storage.getInstance().lastImageSaveUriString
                if (folder == null) {
                    pendingDownloadUrl = url
                    pickFolder.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE))
                } else {
                    DownloadFileIntentService.downloadFileQ(requireContext(), url, Intent().setData(Uri.parse(folder)))
                }
            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                pendingDownloadUrl = url
                @Suppress("DEPRECATION")
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_EXTERNAL_STORAGE_PERMISSIONS)
            } else {
                DownloadFileIntentService.downloadFile(requireContext(), url)
            }
        }

        @Deprecated("Answers requestPermissions")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val url = pendingDownloadUrl
            if (requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSIONS && url != null) {
                pendingDownloadUrl = null
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    DownloadFileIntentService.downloadFile(requireContext(), url)
                }
            }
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
