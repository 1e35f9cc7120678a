package com.quaranix.messenger.android.feature.contactdetails

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.ChannelsRepository
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.SignedInStandIn
import com.quaranix.messenger.android.feature.awaitValue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactDetailsActivityTest {

    @get:Rule
    val standIn = SignedInStandIn()

    private fun open(id: String) = Robolectric.buildActivity(ContactDetailsActivity::class.java,
        Intent().putExtra(ContactDetailsActivity.EXTRA_CONTACT_ID, id)).setup().get()

    @Test
    fun anotherContactShowsTheirNameAndNewsAndIsMailedCalledAndChattedWith() {
        runBlocking { get<ChannelsRepository>(ChannelsRepository::class.java).syncChannels() }
        val activity = open("u-ben")
        awaitValue { activity.findViewById<TextView>(R.id.title).text.takeIf { it == "Ben Weber" } }
        val news = awaitValue { activity.findViewById<RecyclerView>(R.id.feedNewsList).findViewHolderForAdapterPosition(0)?.itemView }
        assertEquals("Hello from IT", news.findViewById<TextView>(R.id.newsItemTitle).text)
        news.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.feedNewsList).visibility)

        val started = shadowOf(activity.application)
        activity.findViewById<TextView>(R.id.emailButton).performClick()
        assertEquals(Uri.parse("mailto:ben.weber@workspace.example"), started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)
        activity.findViewById<TextView>(R.id.phoneButton).performClick()
        assertEquals(Uri.parse("tel:+49 30 555 0102"), started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)
        activity.findViewById<TextView>(R.id.chatButton).performClick()
        assertEquals("ch-anna-ben", started.nextStartedActivity.getStringExtra("channelId"))
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun ownProfileSavesThePickedAvatar() {
        val activity = open("u-anna")
        activity.findViewById<TextView>(R.id.avatarButton).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/images/7")))
        activity.findViewById<TextView>(R.id.saveButton).performClick()

        awaitValue { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Your profile is saved." } }
        assertEquals("/images/7", runBlocking { standIn.api.getUser("u-anna") }.avatar)
    }
}
