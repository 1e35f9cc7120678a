/*
 * Hosts the home pages in one fragment container switched by the bottom navigation. Each selection
 * builds a new fragment for its tab, replaces the container's content with it and puts the tab's
 * title in a separate toolbar text view. Pages can hide the navigation through NavigationListener,
 * and selecting any page shows it again.
 */
package com.quaranix.messenger.android.feature.home

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.core.view.isVisible
import app.channellist.BaseChannelListFragment
import app.channellist.ChannelListFragment
import app.home.feeds.HomeFeedsFragment
import app.menu.MenuNavigationFragment
import base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.notifications.NotificationsFragment
import navigation.NavigationListener

/**
 * The signed-in user's main screen: the chats, the feeds, the notifications and the menu, chosen
 * in the bottom navigation, under an app bar whose title names the page. The menu hides the navigation; back
 * ends a selection of chats, then leaves other pages for the chats.
 */
class HomeActivity : BaseActivity(R.layout.activity_home), NavigationListener {

    /**
     * The view is looked up anew on each use rather than held in a field.
     */
    private val navigation get() = findViewById<BottomNavigationView>(R.id.home_bottom_navigation)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.home_activity_toolbar))
        // The action bar's own title is turned off, so only the separate text view shows the page
        // name.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        navigation.setOnNavigationItemSelectedListener { showPage(it); true }
        val page = navigation.menu.findItem(navigation.selectedItemId)
        // After recreation the fragment manager restores the shown page, so only the title is set
        // again; a TextView does not keep its text by default.
        if (savedInstanceState == null) showPage(page) else showTitle(page)
    }

    private fun showTitle(item: MenuItem) {
        findViewById<TextView>(R.id.home_fragment_toolbar_title).text = item.title
    }

    private fun showPage(item: MenuItem) {
        setNavigationVisible(true)
        showTitle(item)
        val page = when (item.itemId) {
            R.id.home_tab_channels -> ChannelListFragment()
            R.id.home_tab_notifications -> NotificationsFragment()
            R.id.home_tab_menu -> MenuNavigationFragment()
            else -> HomeFeedsFragment()
        }
        // commit queues the swap to run after this call returns, not immediately.
        supportFragmentManager.beginTransaction().replace(R.id.home_fragment_container, page).commit()
    }

    override fun setNavigationVisible(visible: Boolean) {
        navigation.isVisible = visible
    }

    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(R.id.home_fragment_container)
        when {
            // The chat list gets the press first, and a true result means it used the press.
            page is BaseChannelListFragment && page.onBackPressed() -> Unit
            // Setting selectedItemId fires the selection listener, which shows the chats page.
            navigation.selectedItemId != R.id.home_tab_channels -> navigation.selectedItemId = R.id.home_tab_channels
            else -> super.onBackPressed()
        }
    }
}
