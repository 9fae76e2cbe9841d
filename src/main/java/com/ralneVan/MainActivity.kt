package com.ralneVan

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.ralneVan.adapters.pagers.MainPagerAdapter
import com.ralneVan.databinding.ActivityMainBinding
import com.ralneVan.fragments.OnWebViewFragmentInteractionListener
import com.ralneVan.utils.SystemUtils

/**
 * Launcher: one tab per section, each a web page, and a drawer with the app version.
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
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
}
