package com.ralneVan

import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.ralneVan.fragments.WebViewActivity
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

    @Test
    fun drawerItemOpensTheContactPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.requireViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.action_contact_us, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)

        val contact = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        shadowOf(contact.mainLooper).idle()
        val webView = contact.requireViewById<CustomWebView>(R.id.webview).binding.webview
        assertEquals(MeteoApplication.contactUsUrl, shadowOf(webView).lastLoadedUrl)
        assertEquals("Contattaci", contact.supportActionBar!!.title)
    }
}
