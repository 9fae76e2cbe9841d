package com.ralneVan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ralneVan.views.CustomWebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, with Robolectric as the Android host (README: `mvn test -Dtest=Launcher`; the
 * default test run leaves it out). It launches the package's launch intent the way Android does,
 * prints what the main screen shows and saves a screenshot in target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get() as FragmentActivity
        shadowOf(activity.mainLooper).idle()

        val tabs = activity.requireViewById<TabLayout>(R.id.tabs)
        println("Activity: ${launcher.name}")
        println("Tabs: " + (0 until tabs.tabCount).joinToString(", ") { tabs.getTabAt(it)!!.text!! })
        println("Drawer: " + activity.requireViewById<TextView>(R.id.tv_app_version).text)
        val shown = activity.requireViewById<ViewPager2>(R.id.pager).currentItem
        val page = activity.supportFragmentManager.findFragmentByTag("f$shown")!!.requireView()
        println("Page loaded: " + shadowOf(page.requireViewById<CustomWebView>(R.id.webview).binding.webview).lastLoadedUrl)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
