package com.quaranix.messenger.android.feature.communities

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.SignedInStandIn
import com.quaranix.messenger.android.feature.awaitValue
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunitiesListActivityTest {

    @get:Rule
    val standIn = SignedInStandIn()

    @Test
    fun invitationsTabListsTheInvitedCommunityWhichOpens() {
        val intent = Intent().putExtra(CommunitiesListActivity.COMMUNITY_OPEN_INVITE_TAB, true)
        val activity = Robolectric.buildActivity(CommunitiesListActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.communitiesTabLayout)
        assertEquals(listOf("My communities", "All", "Invitations"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(2, tabs.selectedTabPosition)

        val row = awaitValue {
            activity.supportFragmentManager.findFragmentByTag("f2")?.view
                ?.findViewById<RecyclerView>(R.id.communitiesActivityRecycler)?.findViewHolderForAdapterPosition(0)?.itemView
        }
        assertEquals("Works council", row.findViewById<TextView>(R.id.communityItemName).text)
        row.performClick()
        assertEquals("c-works-council", awaitValue { shadowOf(activity).nextStartedActivity }.getStringExtra("communityId"))
    }

    @Test
    fun searchFindsCommunitiesByName() {
        val activity = Robolectric.buildActivity(CommunitiesSearchActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.communitiesActivityRecycler)
        awaitValue { list.adapter?.itemCount?.takeIf { it == 3 } }
        activity.findViewById<EditText>(R.id.communitiesSearchInput).setText("book")
        awaitValue { list.adapter?.itemCount?.takeIf { it == 1 } }
        assertEquals("Book circle", awaitValue { list.findViewHolderForAdapterPosition(0)?.itemView }
            .findViewById<TextView>(R.id.communityItemName).text)
    }
}
