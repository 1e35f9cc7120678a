package com.quaranix.messenger.android.feature.pagesubscriptiondetail

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.SignedInStandIn
import com.quaranix.messenger.android.feature.awaitValue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PageSubscriptionDetailActivityTest {

    @get:Rule
    val standIn = SignedInStandIn()

    private fun page() = runBlocking { standIn.api.getPages() }.single { it.id == "p-it" }

    @Test
    fun readingThePagesNewsSubscribesAndTheButtonUnsubscribes() {
        val activity = Robolectric.buildActivity(PageSubscriptionDetailActivity::class.java,
            Intent().putExtra(PageSubscriptionDetailActivity.EXTRA_PAGE_ID, "p-it")).setup().get()
        val button = activity.findViewById<TextView>(R.id.subscribeToPageText)
        awaitValue { button.text.takeIf { it == "Subscribe" } }
        assertEquals("Public page · 1 subscribers", activity.findViewById<TextView>(R.id.pageDetails).text.toString())
        assertNotNull(activity.supportActionBar)

        val news = awaitValue { activity.findViewById<RecyclerView>(R.id.feedNewsList).findViewHolderForAdapterPosition(0)?.itemView }
        assertEquals("New printers on every floor", news.findViewById<TextView>(R.id.newsItemTitle).text)
        news.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pageSubCollapsingToolbar).visibility)
        awaitValue { button.text.takeIf { it == "Subscribed automatically" } }
        assertEquals(true, page().autoSubscribed)
        val up = activity.findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton }
        up.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pageSubCollapsingToolbar).visibility)
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.subscribeToPageLayout).performClick()
        awaitValue { button.text.takeIf { it == "Subscribe" } }
        assertFalse(page().subscribed)
        up.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPageThatCantBeLoadedShowsTheError() {
        Robolectric.buildActivity(PageSubscriptionDetailActivity::class.java,
            Intent().putExtra(PageSubscriptionDetailActivity.EXTRA_PAGE_ID, "p-missing")).setup()
        awaitValue { ShadowDialog.getLatestDialog() }
    }
}
