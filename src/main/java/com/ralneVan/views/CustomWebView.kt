package com.ralneVan.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.ralneVan.databinding.LayoutCustomWebViewBinding
import com.ralneVan.utils.UI

/**
 * A WebView with a connection-error panel over it: the panel fades in when the main page fails to
 * load and out when a page starts loading.
 */
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding = LayoutCustomWebViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Told true when a page starts loading and false when it has finished.
     */
    var onLoadingChanged: ((Boolean) -> Unit)? = null

    init {
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                if (binding.layoutConnectionError.visibility == VISIBLE) {
                    UI.showLayout(binding.layoutConnectionError, false, context)
                }
                onLoadingChanged?.invoke(true)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                onLoadingChanged?.invoke(false)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    UI.showLayout(binding.layoutConnectionError, true, context)
                }
            }
        }
    }

    // Lets the SwipeRefreshLayout around it refresh only when the page is scrolled to its top.
    override fun canScrollVertically(direction: Int) = binding.webview.canScrollVertically(direction)
}
