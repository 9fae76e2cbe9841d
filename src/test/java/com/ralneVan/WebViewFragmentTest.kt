package com.ralneVan

import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.ralneVan.views.CustomWebView
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowWebView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun page(position: Int): View {
        activity.requireViewById<ViewPager2>(R.id.pager).setCurrentItem(position, false)
        idleMainLooper()
        return activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(MeteoApplication.sectionsData[0].url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private val error = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }

    private fun webView(page: View) = shadowOf(page.requireViewById<CustomWebView>(R.id.webview).binding.webview)

    @Test
    fun refreshReloadsOnlyThePageShown() {
        val hidden = webView(page(1))
        val shown = webView(page(0))
        shadowOf(activity).clickMenuItem(R.id.action_refresh)
        assertEquals(1, shown.reloadInvocations)
        assertEquals(0, hidden.reloadInvocations)
    }

    @Test
    fun backGoesBackInHistoryThenClosesTheActivity() {
        val shown: ShadowWebView = webView(page(0))
        shown.setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shown.goBackInvocations)
        assertFalse(activity.isFinishing)

        shown.setCanGoBack(false)
        activity.onBackPressed()
        assertEquals(1, shown.goBackInvocations)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pullToRefreshIsOffOnlyWhereTheSectionSaysSo() {
        assertTrue(page(0).requireViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled)
        assertFalse(page(4).requireViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled)
    }

    @Test
    fun mainPageErrorShowsTheErrorPanelAndALoadHidesIt() {
        val page = page(0)
        val custom = page.requireViewById<CustomWebView>(R.id.webview)
        val webView = custom.binding.webview
        val client = shadowOf(webView).webViewClient
        val panel = custom.binding.layoutConnectionError

        client.onReceivedError(webView, request(false), error)
        assertEquals(View.GONE, panel.visibility)
        client.onReceivedError(webView, request(true), error)
        assertEquals(View.VISIBLE, panel.visibility)

        client.onPageStarted(webView, MeteoApplication.sectionsData[0].url, null)
        assertEquals(View.VISIBLE, page.requireViewById<View>(R.id.progress_bar).visibility)
        client.onPageFinished(webView, MeteoApplication.sectionsData[0].url)
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, page.requireViewById<View>(R.id.progress_bar).visibility)
        assertEquals(View.GONE, panel.visibility)
    }
}
