/*
 * Drives the community details screen through Robolectric while signed in, covering the header,
 * the news feed, leaving a community and requesting to join one, then reads the resulting
 * membership back from CoyoApiInterface. Each test opens the screen through open, which passes the
 * community id as an intent extra and runs the activity through its lifecycle with setup. Loading
 * is asynchronous, so the tests poll the views with waitUntil. membership fetches every community
 * and keeps the one with the given id, so an unknown id throws instead of giving null.
 */
package com.quaranix.messenger.android.feature.communities

import com.quaranix.messenger.android.StandInTest
import org.junit.Before
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

class CommunityDetailsActivityTest : StandInTest() {

    @Before
    fun signIn() = signInAsAnna()

    private fun open(id: String) = Robolectric.buildActivity(CommunityDetailsActivity::class.java,
        Intent().putExtra(CommunityDetailsActivity.EXTRA_COMMUNITY_ID, id)).setup().get()

    private fun membership(id: String) = runBlocking { get<CoyoApiInterface>().getCommunities() }.single { it.id == id }.membershipStatus

    @Test
    fun memberSeesTheHeaderAndTheFeedAndLeaves() {
        val activity = open("c-running")
        // takeIf gives null until the name matches, so the wait lasts until the header has loaded.
        waitUntil { activity.findViewById<TextView>(R.id.communityName).text.takeIf { it == "Running club" } }
        assertEquals("Public · 2 members", activity.findViewById<TextView>(R.id.communityMembersCount).text.toString())
        assertEquals(2, activity.findViewById<FlexboxLayout>(R.id.communityCategories).childCount)

        val news = waitUntil { activity.findViewById<RecyclerView>(R.id.feedNewsList).findViewHolderForAdapterPosition(0)?.itemView }
        assertEquals("City run in May", news.findViewById<TextView>(R.id.newsItemTitle).text)
        news.performClick()
        // Opening a news item hides the collapsing header, and back first restores it instead of
        // finishing the activity.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.communityCollapsingToolbar).visibility)
        activity.onBackPressed()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.communityCollapsingToolbar).visibility)
        assertFalse(activity.isFinishing)

        // Leaving closes the screen, and afterwards the server reports no membership status for
        // that community.
        activity.findViewById<TextView>(R.id.leaveCommunityTextView).performClick()
        waitUntil { activity.isFinishing.takeIf { it } }
        assertEquals(null, membership("c-running"))
    }

    @Test
    fun requestToJoinAProtectedCommunityWaitsForApproval() {
        val activity = open("c-books")
        val label = activity.findViewById<TextView>(R.id.requestToJoinCommunityTextView)
        waitUntil { label.text.takeIf { it == "Request to join" } }
        // For a community the user has not joined, only the join request is offered and the leave
        // action stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.leaveCommunityTextView).visibility)

        label.performClick()
        // In a protected community a request gives PENDING rather than a membership, and the
        // screen closes once it is sent.
        waitUntil { membership("c-books").takeIf { it == MembershipStatus.PENDING } }
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun aCommunityThatCantBeShownClosesTheScreen() {
        val activity = open("c-missing")
        waitUntil { activity.isFinishing.takeIf { it } }
    }
}
