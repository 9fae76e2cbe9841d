/*
 * Feeds ViewPager2 one web-view fragment per entry in MeteoApplication.sectionsData. Page count is
 * the list size and each position maps straight to a list index.
 */
package com.ralneVan.adapters.pagers

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralneVan.MeteoApplication
import com.ralneVan.fragments.WebViewActivity

class MainPagerAdapter(fragmentManager: FragmentManager, private val ctx: Context, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    companion object {
        const val TAG = "MainPagerAdapter"
    }

    override fun getItemCount(): Int = MeteoApplication.sectionsData.size

    /**
     * The URL must be non-null or the !! throws. A null swipeRefresh becomes true, so only entries
     * that set it to false turn swipe refresh off.
     */
    override fun createFragment(position: Int): Fragment {
        val sectionData = MeteoApplication.sectionsData[position]

        return WebViewActivity.WebViewFragment.newInstance(
            sectionData.url!!,
            sectionData.title,
            false,
            sectionData.swipeRefresh ?: true
        )
    }
}
