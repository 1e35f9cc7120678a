/*
 * Exercises the contact profile screen as the signed-in user: another contact's name and news, the
 * mail, phone and chat actions, and editing one's own profile with an avatar upload. open starts
 * the activity with the contact id as an extra. chatOf taps Chat and returns the intent the screen
 * started, which a test either inspects or uses to build SingleChannelActivity. Results are
 * checked on screen and by reading the server through CoyoApiInterface, so each test depends on
 * the seeded users, channels and messages.
 */
package com.quaranix.messenger.android.feature.contactdetails

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.repository.ChannelsRepository
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import interactor.LoginInteractor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A contact's profile as Anna opens it, against the server stand-in. */
class ContactDetailsActivityTest : StandInTest() {

    @Before
    fun signIn() = runBlocking { get<LoginInteractor>().login("anna.berg", "Anna#2025") }

    /**
     * A getter, so every use calls get again instead of keeping a value from construction time.
     */
    private val api get() = get<CoyoApiInterface>()

    private fun open(id: String) = Robolectric.buildActivity(ContactDetailsActivity::class.java,
        Intent().putExtra(ContactDetailsActivity.EXTRA_CONTACT_ID, id)).setup().get()

    /**
     * Visibility of the three edit controls in a fixed order, so one list comparison checks all of
     * them.
     */
    private fun Activity.editButtons() = listOf(R.id.pictureButton, R.id.avatarButton, R.id.saveButton).map { findViewById<View>(it).visibility }

    /** The chat that the profile's Chat starts, once it is started. */
    private fun chatOf(activity: Activity): Intent {
        activity.click(R.id.chatButton)
        // peekNextStartedActivity leaves the intent queued while the test waits, and
        // nextStartedActivity then removes it, so a later call sees the next start.
        val started = shadowOf(activity.application)
        waitUntil { started.peekNextStartedActivity() != null }
        return started.nextStartedActivity
    }

    @Test
    fun anotherContactShowsTheirNameAndNewsAndIsMailedCalledAndChattedWith() {
        // Channels are synced before the profile opens;
        // chatBeforeTheFirstSyncOpensTheChatFromTheServerWithItsMessages covers the case with
        // nothing synced.
        runBlocking { get<ChannelsRepository>().syncChannels() }
        val activity = open("u-ben")
        waitUntil { activity.findViewById<TextView>(R.id.title).text == "Ben Weber" }
        val list = activity.findViewById<RecyclerView>(R.id.feedNewsList)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val news = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Hello from IT", news.findViewById<TextView>(R.id.newsItemTitle).text)
        news.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.feedNewsList).visibility)
        // Another user's profile offers no edit action in the toolbar and no edit buttons.
        assertFalse(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menuContactEditSave).isVisible)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), activity.editButtons())

        val started = shadowOf(activity.application)
        activity.click(R.id.emailButton)
        // The started intent carries the actual mail or dial intent under EXTRA_INTENT, and its
        // data holds the mailto or tel URI.
        assertEquals(Uri.parse("mailto:ben.weber@workspace.example"), started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)
        activity.click(R.id.phoneButton)
        assertEquals(Uri.parse("tel:+49 30 555 0102"), started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)
        assertEquals("ch-anna-ben", chatOf(activity).getStringExtra("channelId"))
        // Starting the chat also finishes the profile screen.
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun chatBeforeTheFirstSyncOpensTheChatFromTheServerWithItsMessages() {
        val chat = Robolectric.buildActivity(SingleChannelActivity::class.java, chatOf(open("u-ben"))).setup().get()
        waitUntil { chat.texts().containsAll(listOf("Hi Ben, do you have a minute?", "Sure, call me.")) }
    }

    @Test
    fun chatWithSomeoneNeverChattedWithIsANewEmptyChatOfBoth() {
        // With a contact who has no chat yet, a new empty channel is created and appears in both
        // users' channel lists; the test signs in as that contact to read their list.
        val channelId = chatOf(open("u-david")).getStringExtra("channelId")!!
        assertTrue(runBlocking { api.getMessages(channelId) }.isEmpty())
        assertTrue(runBlocking { api.getChannels("u-anna") }.any { it.id == channelId })
        runBlocking { get<LoginInteractor>().login("david.roth", "David#2025") }
        assertTrue(runBlocking { api.getChannels("u-david") }.any { it.id == channelId })
    }

    @Test
    fun chatOnOnesOwnProfileTellsThatThereIsNoChatWithOneself() {
        // On one's own profile, Chat shows a no-access toast and the screen stays open.
        val activity = open("u-anna")
        activity.click(R.id.chatButton)
        waitUntil { ShadowToast.getTextOfLatestToast() == "You have no access to this." }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun ownProfileIsEditedAndThePickedAvatarUploaded() {
        val activity = open("u-anna")
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // The edit action appears only once the own profile has loaded, so the test waits for it
        // before switching to edit mode.
        waitUntil { menu.findItem(R.id.menuContactEditSave)?.isVisible == true }
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), activity.editButtons())
        menu.performIdentifierAction(R.id.menuContactEditSave, 0)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), activity.editButtons())
        activity.click(R.id.avatarButton)
        val image = Uri.parse("content://gallery.example/pictures/7")
        // The picker result is faked: the content URI gets a readable stream, and the result goes
        // to the intent the avatar button started for result.
        shadowOf(activity.contentResolver).registerInputStream(image, "Anna's picture".byteInputStream())
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(image))
        activity.click(R.id.saveButton)

        // After saving, the avatar read from the server downloads to the same bytes the picked URI
        // served, which shows that the upload happened.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your profile is saved.", ShadowToast.getTextOfLatestToast())
        val avatar = runBlocking { api.getUser("u-anna") }.avatar!!
        assertEquals("Anna's picture", runBlocking { api.downloadFile(avatar).string() })
    }
}
