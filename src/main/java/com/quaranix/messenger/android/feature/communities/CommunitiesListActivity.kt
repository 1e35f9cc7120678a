/*
 * Sets up the communities screen: a toolbar with back and search actions, and a view pager whose
 * pages come from CommunitiesPagerAdapter, linked to a scrollable tab row by TabLayoutMediator.
 * Each tab takes its title from the CommunityLocalType entry at the same position, so the
 * adapter's page order has to match that enum's declaration order. A boolean intent flag can
 * preselect the invitations tab once the tabs exist.
 */
package com.quaranix.messenger.android.feature.communities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import communities.CommunitiesPagerAdapter
import extensions.setTextRes
import kotlinx.android.synthetic.main.activity_communities_list.*

class CommunitiesListActivity : BaseActivity() {

    // Built on first access, which happens when onCreate assigns it to the pager.
    private val pagerAdapter: CommunitiesPagerAdapter by lazy { CommunitiesPagerAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_communities_list)

        setSupportActionBar(detail_screen_toolbar)
        supportActionBar?.setTitle(null)
        (detail_screen_toolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        detail_screen_toolbar_title.setTextRes(R.string.communities_title)

        detail_screen_toolbar_back.setOnClickListener {
            onBackPressed()
        }

        detailScreenToolbarSearch.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                startActivity(Intent(context, CommunitiesSearchActivity::class.java))
            }
        }

        communitiesViewPager.apply {
            adapter = pagerAdapter
            // Swiping is turned off, so pages change only by tapping tabs.
            isUserInputEnabled = false
        }

        communitiesTabLayout.apply {
            setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.action_color))
            tabGravity = TabLayout.GRAVITY_CENTER
            tabMode = TabLayout.MODE_SCROLLABLE
        }

        // The position indexes CommunityLocalType.values() directly, so the adapter must not
        // report more pages than the enum has entries.
        TabLayoutMediator(communitiesTabLayout, communitiesViewPager) { tab, position ->
            tab.setText(CommunityLocalType.values()[position].getTitleRes())
        }.attach()

        // This runs after attach() so that the tabs already exist. Tab index equals the
        // INVITATIONS ordinal, so ordinal n selects tab n+1. If getTabAt returns null, the safe
        // call skips selection.
        if (intent.getBooleanExtra(COMMUNITY_OPEN_INVITE_TAB, false)) {
            val tab = communitiesTabLayout.getTabAt(CommunityLocalType.INVITATIONS.ordinal)
            tab?.select()
        }
    }

    companion object {
        const val COMMUNITY_OPEN_INVITE_TAB = "showInviteList"
    }
}
