package com.ralneVan

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.ralneVan.adapters.pagers.MainPagerAdapter
import com.ralneVan.databinding.ActivityMainBinding
import com.ralneVan.events.GoBackOrCloseEvent
import com.ralneVan.events.RefreshPageEvent
import com.ralneVan.fragments.OnWebViewFragmentInteractionListener
import com.ralneVan.fragments.WebViewActivity
import com.ralneVan.utils.SystemUtils
import org.greenrobot.eventbus.EventBus

/**
 * Launcher: one tab per section, each a web page, and a drawer with the app version and the contact
 * page. Refresh and Back are posted on the event bus, for the page shown.
 */
class MainActivity : AppCompatActivity(), OnWebViewFragmentInteractionListener {

    private lateinit var binding: ActivityMainBinding
    private lateinit var drawerToggle: ActionBarDrawerToggle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        drawerToggle = ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open_drawer, R.string.close_drawer)
        binding.drawerLayout.addDrawerListener(drawerToggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        drawerToggle.syncState()

        binding.pager.adapter = MainPagerAdapter(supportFragmentManager, this, lifecycle)
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.text = MeteoApplication.sectionsData[position].title
        }.attach()

        binding.tvAppVersion.text = getString(R.string.app_version, SystemUtils.getAppVersion(this))
        binding.navigationView.setNavigationItemSelectedListener { item ->
            if (item.itemId == R.id.action_contact_us) {
                startActivity(
                    Intent(this, WebViewActivity::class.java)
                        .putExtra(WebViewActivity.EXTRA_URL, MeteoApplication.contactUsUrl)
                        .putExtra(WebViewActivity.EXTRA_TITLE, item.title.toString())
                )
            }
            binding.drawerLayout.closeDrawers()
            true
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
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        EventBus.getDefault().post(GoBackOrCloseEvent())
    }
}
