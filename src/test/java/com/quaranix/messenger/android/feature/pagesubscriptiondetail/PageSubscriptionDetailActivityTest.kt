/*
 * Covers the details screen for one page: its header, the news feed, the subscription that reading
 * news triggers, unsubscribing, and the error dialog for a page that cannot be loaded. The
 * activity gets the page id as an extra. page reads all pages from CoyoApiInterface again and
 * picks that id, so after each action the server state can be compared with the button label.
 */
package com.quaranix.messenger.android.feature.pagesubscriptiondetail

import com.quaranix.messenger.android.StandInTest
import org.junit.Before
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class PageSubscriptionDetailActivityTest : StandInTest() {

    @Before
    fun signIn() = signInAsAnna()

    private fun page() = runBlocking { get<CoyoApiInterface>().getPages() }.single { it.id == "p-it" }

    @Test
    fun readingThePagesNewsSubscribesAndTheButtonUnsubscribes() {
        val activity = Robolectric.buildActivity(PageSubscriptionDetailActivity::class.java,
            Intent().putExtra(PageSubscriptionDetailActivity.EXTRA_PAGE_ID, "p-it")).setup().get()
        val button = activity.findViewById<TextView>(R.id.subscribeToPageText)
        waitUntil { button.text.takeIf { it == "Subscribe" } }
        waitUntil { activity.findViewById<TextView>(R.id.pageDetails).text.toString() == "Public page · 1 subscribers" }
        assertNotNull(activity.supportActionBar)

        val news = waitUntil { activity.findViewById<RecyclerView>(R.id.feedNewsList).findViewHolderForAdapterPosition(0)?.itemView }
        assertEquals("New printers on every floor", news.findViewById<TextView>(R.id.newsItemTitle).text)
        // Opening a news item hides the collapsing header and also subscribes the user, which the
        // server records as autoSubscribed.
        news.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pageSubCollapsingToolbar).visibility)
        waitUntil { button.text.takeIf { it == "Subscribed automatically" } }
        assertEquals(true, page().autoSubscribed)
        // The toolbar's up button is its ImageButton child. The first press only closes the open
        // news item and leaves the screen open.
        val up = activity.findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton }
        up.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pageSubCollapsingToolbar).visibility)
        assertFalse(activity.isFinishing)

        // Tapping the row while subscribed automatically unsubscribes; with no item open, up then
        // finishes the activity.
        activity.findViewById<View>(R.id.subscribeToPageLayout).performClick()
        waitUntil { button.text.takeIf { it == "Subscribe" } }
        assertFalse(page().subscribed)
        up.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPageThatCantBeLoadedShowsTheError() {
        Robolectric.buildActivity(PageSubscriptionDetailActivity::class.java,
            Intent().putExtra(PageSubscriptionDetailActivity.EXTRA_PAGE_ID, "p-missing")).setup()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Not found" }
    }
}
