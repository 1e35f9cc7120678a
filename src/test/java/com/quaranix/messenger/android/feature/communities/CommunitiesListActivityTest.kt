/*
 * Checks the communities screens as a signed-in user. In the first test, an extra selects the
 * Invitations tab, the third tab's page is found by its fragment tag, and a tap on its first row
 * must start an activity for that community. In the second test, the search screen first waits for
 * the full list, then filters it by typed text. waitUntil returns the first non-null value its
 * block yields, so takeIf turns "not yet this count" into null and keeps it waiting.
 */
package com.quaranix.messenger.android.feature.communities

import com.quaranix.messenger.android.StandInTest
import org.junit.Before
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quaranix.blockhouse.engage.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CommunitiesListActivityTest : StandInTest() {

    @Before
    fun signIn() = signInAsAnna()

    @Test
    fun invitationsTabListsTheInvitedCommunityWhichOpens() {
        val intent = Intent().putExtra(CommunitiesListActivity.COMMUNITY_OPEN_INVITE_TAB, true)
        val activity = Robolectric.buildActivity(CommunitiesListActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.communitiesTabLayout)
        assertEquals(listOf("My communities", "All", "Invitations"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // The extra moves the selection to index 2, the Invitations tab, instead of the first tab.
        assertEquals(2, tabs.selectedTabPosition)

        val row = waitUntil {
            // The fragment tagged "f2" holds the third tab's page; it and its rows appear
            // asynchronously, so the whole chain is retried until it gives a row.
            activity.supportFragmentManager.findFragmentByTag("f2")?.view
                ?.findViewById<RecyclerView>(R.id.communitiesActivityRecycler)?.findViewHolderForAdapterPosition(0)?.itemView
        }
        assertEquals("Works council", row.findViewById<TextView>(R.id.communityItemName).text)
        row.performClick()
        // The tap may start the activity later, so the test waits for the intent and then checks
        // its community id.
        assertEquals("c-works-council", waitUntil { shadowOf(activity).nextStartedActivity }.getStringExtra("communityId"))
    }

    @Test
    fun searchFindsCommunitiesByName() {
        val activity = Robolectric.buildActivity(CommunitiesSearchActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.communitiesActivityRecycler)
        // The test waits for all three communities first, so the filtered count below is not
        // confused with a list still loading.
        waitUntil { list.adapter?.itemCount?.takeIf { it == 3 } }
        // The lowercase query matches the name "Book circle", so the filter ignores case.
        activity.findViewById<EditText>(R.id.communitiesSearchInput).setText("book")
        waitUntil { list.adapter?.itemCount?.takeIf { it == 1 } }
        assertEquals("Book circle", waitUntil { list.findViewHolderForAdapterPosition(0)?.itemView }
            .findViewById<TextView>(R.id.communityItemName).text)
    }
}
