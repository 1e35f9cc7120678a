/*
 * Checks the pages list while signed in: the three seeded pages in order, subscribing to one on
 * the server, and opening a page's details. The test waits for a view holder at position 2 and
 * takes the first three rows as loaded. It then checks the subscription both through
 * CoyoApiInterface and on the row's label.
 */
package com.quaranix.messenger.android.feature.pagesubscription

import com.quaranix.messenger.android.StandInTest
import org.junit.Before
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PageSubscriptionActivityTest : StandInTest() {

    @Before
    fun signIn() = signInAsAnna()

    @Test
    fun showsThePagesSubscribesOnTheServerAndOpensAPage() {
        val activity = Robolectric.buildActivity(PageSubscriptionActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.page_subscription_activity_recycler)
        waitUntil { list.findViewHolderForAdapterPosition(2) }
        val rows = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("Company news", "IT service desk", "Board"), rows.map { it.findViewById<TextView>(R.id.pageItemName).text })
        assertEquals("Pages", activity.findViewById<TextView>(R.id.detail_screen_toolbar_title).text)

        rows[1].findViewById<TextView>(R.id.pageItemSubscribe).performClick()
        // The server change is awaited first, then the row's label, which changes only after the
        // list rebinds.
        waitUntil { runBlocking { get<CoyoApiInterface>().getPages() }[1].takeIf { it.subscribed } }
        waitUntil { list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.pageItemSubscribe).text.takeIf { it == "Unsubscribe" } }

        // The tapped first row's page id reaches the detail screen as the pageId extra.
        rows[0].performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertTrue(started.component!!.className.endsWith("PageSubscriptionDetailActivity"))
        assertEquals("p-news", started.getStringExtra("pageId"))
    }
}
