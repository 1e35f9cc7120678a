/*
 * Checks a channel's details screen against the server. Before each test the user signs in and
 * syncs. Each test then opens the details through the Navigator, using a bare activity as the
 * context that launches them, and waits until member rows appear. The helpers read the rows as
 * names, with " (admin)" added where the admin mark is visible. They also tap a member and then an
 * action in the sheet, and they fetch the server's copy of a channel. Most tests assert that the
 * screen and the server agree after an action, or that nothing changed after a refusal or failure.
 */
package com.quaranix.messenger.android.feature.channel.details

import android.content.ContextWrapper
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import app.channeldetails.ChannelContactViewModel
import app.channeldetails.ContactEventObserver
import app.repository.ChannelsRepository
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import interactor.LoginInteractor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A channel's details as Anna, admin of the group Team, opens them from a chat, against the server stand-in. */
class ChannelDetailsActivityTest : StandInTest() {

    @Before
    fun signInAndSync() = runBlocking {
        get<LoginInteractor>().login("anna.berg", "Anna#2025")
        get<ChannelsRepository>().syncChannels()
    }

    /**
     * The activity is lazy, so it is built only on first use in a test, after the sign-in above
     * has run.
     */
    private val chat by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * Koin gets the launching activity as a parameter, so every activity the Navigator starts is
     * recorded on that activity's shadow, where open and the chat test read it.
     */
    private fun navigator() = GlobalContext.get().get<Navigator> { parametersOf(chat) }

    private fun open(channelId: String): ChannelDetailsActivity {
        navigator().openChannel(channelId, false)
        // The wait makes sure the members have loaded before a test reads or taps rows.
        return Robolectric.buildActivity(ChannelDetailsActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
            .also { details -> waitUntil<Boolean> { details.members().isNotEmpty() } }
    }

    /** The member rows on screen, admins marked. */
    private fun ChannelDetailsActivity.members(): List<String> {
        val list = findViewById<RecyclerView>(R.id.channel_details_recycler_view)
        // Only attached children are read, so the list holds the rows on screen in screen order.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            row.findViewById<TextView>(R.id.channelMemberName).text.toString() +
                if (row.findViewById<View>(R.id.channelMemberAdmin).visibility == View.VISIBLE) " (admin)" else ""
        }
    }

    /**
     * first throws if the server no longer lists the channel, which is why the leave test checks
     * with any instead.
     */
    private fun serverChannel(channelId: String) = runBlocking { get<CoyoApiInterface>().getChannels("u-anna") }.first { it.id == channelId }

    @Test
    fun showsTheGroupsMembers() {
        val details = open("ch-team")
        // The admin's row comes first, so index 0 in the team channel is the signed-in user.
        assertEquals(listOf("Anna Berg (admin)", "Ben Weber", "Clara Lang"), details.members())
        assertEquals("Team", details.supportActionBar!!.subtitle)
    }

    /** Taps the member's row, then the action in the sheet it opens. */
    private fun ChannelDetailsActivity.act(member: String, action: Int) {
        val list = findViewById<RecyclerView>(R.id.channel_details_recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.channelMemberName).text == member }.performClick()
        // The tap opens the member's sheet asynchronously, so the action is looked up only after
        // that dialog shows.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
    }

    @Test
    fun adminPromotesAndRemovesMembersOnTheServer() {
        val details = open("ch-team")

        details.act("Ben Weber", R.id.bottomSheetChannelContactPromote)
        waitUntil { "Ben Weber (admin)" in details.members() }
        // The new admin must be on the server too, and not only on screen.
        assertEquals(listOf("u-anna", "u-ben"), serverChannel("ch-team").admins)

        details.act("Clara Lang", R.id.bottomSheetChannelContactRemoveContact)
        waitUntil { details.members() == listOf("Anna Berg (admin)", "Ben Weber (admin)") }
        // The removed member is gone from the server's member list as well as from the rows.
        assertEquals(listOf("u-anna", "u-ben"), serverChannel("ch-team").members)
        // The sheet, opened twice, left one observer of the failures on the screen.
        assertEquals(1, details.getViewModel<ChannelContactViewModel>().contactEvent.observerCount())
    }

    /** The message of the dialog in front of this screen (not one that an earlier test's work, still running, shows on its own screen). */
    private fun ChannelDetailsActivity.shownMessage() = ShadowDialog.getShownDialogs().lastOrNull { dialog ->
        dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === this }
    }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun aMemberWhoIsNoAdminCantDemoteAndIsToldTheServerRefused() {
        val details = open("ch-sales")
        val memberActions = details.getViewModel<ChannelContactViewModel>()
        // The test adds the error observer itself, so the refusal shows as a dialog on this
        // screen.
        memberActions.contactEvent.observe(details, ContactEventObserver(details))

        // The signed-in user is not an admin of this channel, so the server refuses to demote its
        // admin.
        memberActions.setAdmin("ch-sales", "u-clara", false)
        waitUntil { details.shownMessage() != null }
        assertEquals("Request not successful", details.shownMessage())
        // After the refusal, neither the rows nor the server's admins have changed.
        assertEquals(listOf("Anna Berg", "Clara Lang (admin)"), details.members())
        assertEquals(listOf("u-clara"), serverChannel("ch-sales").admins)
    }

    @Test
    fun startsTheChatWithAMemberOnlyWhereThereIsOne() {
        // An existing direct channel with that user opens as a single chat, with that channel's id
        // in the extra.
        navigator().startChat("u-ben", true)
        val started = shadowOf(chat).nextStartedActivity
        assertEquals("com.quaranix.messenger.android.feature.channel.SingleChannelActivity", started.component!!.className)
        assertEquals("ch-anna-ben", started.getStringExtra("channelId"))
        // Row 0 is the signed-in user's own row, and tapping it shows the no-access toast instead
        // of a chat.
        open("ch-team").findViewById<RecyclerView>(R.id.channel_details_recycler_view).getChildAt(0).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "You have no access to this." }
    }

    @Test
    fun aMembersSheetStartsTheChatFromTheServerWhereRoomHasNone() {
        // Deleting the local direct channel row means the chat must be found through the server.
        get<CoyoDatabase>().openHelper.writableDatabase.delete("channel", "id = ?", arrayOf("ch-anna-clara"))
        val sales = open("ch-sales")
        // Row 1 in this channel is the other member, so the sheet's chat comes from the server's
        // data.
        sales.findViewById<RecyclerView>(R.id.channel_details_recycler_view).getChildAt(1).performClick()
        // peek leaves the intent queued, so the next line can still take it.
        waitUntil { shadowOf(sales).peekNextStartedActivity() != null }
        assertEquals("ch-anna-clara", shadowOf(sales).nextStartedActivity.getStringExtra("channelId"))
    }

    @Test
    fun leavesTheGroupAfterConfirmation() {
        val details = open("ch-team")
        // MenuBuilder lets the test build and select the options menu without a toolbar; the first
        // item is Leave.
        val menu = MenuBuilder(details)
        details.onCreateOptionsMenu(menu)
        assertEquals("Leave", menu.getItem(0).title)

        details.onOptionsItemSelected(menu.getItem(0))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The screen finishes only after the server accepts the leave, and then the server no
        // longer lists the channel.
        waitUntil { details.isFinishing }
        assertFalse(runBlocking { get<CoyoApiInterface>().getChannels("u-anna") }.any { it.id == "ch-team" })
    }

    @Test
    fun leavingWithTheServerStoppedShowsTheError() {
        val details = open("ch-team")
        // The server is stopped after the screen has loaded but before confirming, so only the
        // leave request fails.
        server.stop()
        val menu = MenuBuilder(details)
        details.onCreateOptionsMenu(menu)
        details.onOptionsItemSelected(menu.getItem(0))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The error dialog must belong to this screen, and the screen must stay open.
        waitUntil { details.shownMessage()?.startsWith("Failed to connect") == true }
        assertFalse(details.isFinishing)
    }
}
