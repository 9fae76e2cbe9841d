package com.ralneVan

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ralneVan.views.CustomWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun showsATabPerSectionTheFirstPageAndTheVersion() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.mainLooper).idle()

        val tabs = activity.requireViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Webcam", "Video", "Sat&Radar", "Previsioni", "Mappa", "Dati"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val page = activity.supportFragmentManager.findFragmentByTag("f0")!!.requireView()
        val webView = page.requireViewById<CustomWebView>(R.id.webview).binding.webview
        assertEquals(MeteoApplication.sectionsData[0].url, shadowOf(webView).lastLoadedUrl)

        assertEquals("Versione 1.2.0", activity.requireViewById<TextView>(R.id.tv_app_version).text.toString())
    }
}
