package com.quaranix.messenger.android.feature.channel

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import app.messages.DateHeaderItem
import app.messages.MessageItem
import app.repository.ChannelsRepository
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.channellist.ChannelsAdapter
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.SendMessageRequest
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import g6.LoginInteractor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The chat as a signed-in user opens it from the channel list, against the server stand-in. */
class SingleChannelActivityTest : StandInTest() {

    private val api get() = get<CoyoApiInterface>()
    private val database get() = get<CoyoDatabase>()

    @Before
    fun signInAndSync() = runBlocking {
        get<LoginInteractor>().login("anna.berg", "Anna#2025")
        get<ChannelsRepository>().syncChannels()
    }

    /** The chat of the intent, once its channel is on screen (or the chat closed). */
    private fun open(intent: Intent): SingleChannelActivity =
        Robolectric.buildActivity(SingleChannelActivity::class.java, intent).setup().get()
            .also { chat -> waitUntil { chat.isFinishing || chat.channelBinding.titleView.text.isNotEmpty() } }

    private fun open(channelId: String) = open(Intent().putExtra("channelId", channelId))

    private fun SingleChannelActivity.menuItemsShown(): List<ChannelMenu> {
        val menu = MenuBuilder(this)
        onCreateOptionsMenu(menu)
        onPrepareOptionsMenu(menu)
        return ChannelMenu.values().filter { menu.findItem(ChannelMenu.idOf(it)).isVisible }
    }

    private fun SingleChannelActivity.messages() = messageContactAdapter.items.filterIsInstance<MessageItem>()

    private fun serverMessages(channelId: String) = runBlocking { api.getMessages(channelId) }

    private fun serverChannel(channelId: String) = runBlocking { api.getChannels("u-anna") }.firstOrNull { it.id == channelId }

    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun aTapInTheChannelListOpensThePartnersChatWithItsMessagesInOrderUnderTheirDay() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.channels_fragment_recycler_view)
        waitUntil { list.childCount > 0 }
        val adapter = list.adapter as ChannelsAdapter
        list.getChildAt(adapter.currentList!!.indexOfFirst { it!!.id == "ch-anna-ben" }).performClick()

        val chat = open(shadowOf(home).nextStartedActivity)
        waitUntil { chat.messages().size == 2 }
        assertEquals("Ben Weber", chat.channelBinding.titleView.text.toString())
        val rows = chat.messageContactAdapter.items
        assertTrue(rows[0] is DateHeaderItem)
        assertEquals(listOf("Hi Ben, do you have a minute?", "Sure, call me."), rows.drop(1).map { (it as MessageItem).text })
        assertTrue(chat.texts().containsAll(listOf("Hi Ben, do you have a minute?", "Sure, call me.")))
    }

    @Test
    fun openingMarksTheChatRead() {
        assertEquals(1L, serverChannel("ch-anna-ben")!!.unreadCount)
        open("ch-anna-ben")

        waitUntil { serverChannel("ch-anna-ben")!!.unreadCount == 0L }
        assertEquals(0L, database.unreadMessageCountDao().getCount("ch-anna-ben", "u-anna"))
    }

    @Test
    fun sendsHello() {
        val chat = open("ch-anna-ben")
        chat.channelBinding.inputViews().messageInputView.setText("hello")
        chat.channelBinding.inputViews().sendButton.performClick()

        waitUntil { chat.messages().lastOrNull()?.let { it.text == "hello" && it.deliveryState == message.DeliveryState.Delivered } == true }
        assertEquals("hello", serverMessages("ch-anna-ben").last().message)
        assertEquals("", chat.channelBinding.inputViews().messageInputView.text.toString())
    }

    @Test
    fun menuMutesAndUnpinsOnTheServerAndInRoom() {
        val chat = open("ch-anna-ben")
        assertEquals(listOf(ChannelMenu.CHAT_DETAILS, ChannelMenu.FILES, ChannelMenu.ARCHIVE_CHAT, ChannelMenu.MUTE_CHANNEL,
            ChannelMenu.UNPIN_CHANNEL), chat.menuItemsShown())

        shadowOf(chat).clickMenuItem(ChannelMenu.idOf(ChannelMenu.MUTE_CHANNEL))
        shadowOf(chat).clickMenuItem(ChannelMenu.idOf(ChannelMenu.UNPIN_CHANNEL))

        waitUntil { database.channelDao().getChannel("ch-anna-ben").muted == true && database.messageDao().getPin("ch-anna-ben").pinned == 0 }
        assertTrue(serverChannel("ch-anna-ben")!!.muted)
        assertFalse(serverChannel("ch-anna-ben")!!.pinned)
        waitUntil { chat.menuItemsShown().containsAll(listOf(ChannelMenu.UNMUTE_CHANNEL, ChannelMenu.PIN_CHANNEL)) }
    }

    @Test
    fun archivesTheChatAndLeavesTheGroupAfterConfirmation() {
        val chat = open("ch-anna-ben")
        shadowOf(chat).clickMenuItem(ChannelMenu.idOf(ChannelMenu.ARCHIVE_CHAT))
        confirm()
        waitUntil { chat.isFinishing }
        assertEquals(null, serverChannel("ch-anna-ben"))
        assertTrue(database.messageDao().getMembership("ch-anna-ben", "u-anna").deleted)

        val group = open("ch-team")
        group.showLeaveOrArchiveDialog(true)
        confirm()
        waitUntil { group.isFinishing }
        assertEquals(null, serverChannel("ch-team"))
        assertFalse(database.messageDao().getMembership("ch-team", "u-anna").active)
    }

    @Test
    fun deletesOwnMessageAfterConfirmation() {
        val chat = open("ch-anna-ben")
        waitUntil { chat.messages().size == 2 }
        chat.channelBinding.messagesList().findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        confirm()

        waitUntil { chat.messages().none { it.id == "m-1" } }
        assertTrue(serverMessages("ch-anna-ben").first { it.id == "m-1" }.deleted)
    }

    @Test
    fun closesTheChatOfABlockedPartnerOnly() {
        assertTrue(open("ch-anna-clara").isFinishing)
        assertFalse(open("ch-anna-ben").isFinishing)
    }

    @Test
    fun quickButtonScrollsBackToTheLatestMessage() {
        runBlocking { repeat(30) { api.sendMessage("ch-anna-ben", SendMessageRequest("note $it")) } }
        val chat = open("ch-anna-ben")
        waitUntil { chat.messages().size == 32 }
        val list = chat.channelBinding.messagesList()
        list.scrollToPosition(0)
        waitUntil { chat.channelBinding.quickToBottomButton.isShown }

        chat.channelBinding.quickToBottomButton.performClick()
        waitUntil { !list.canScrollVertically(1) }
        assertTrue("note 29" in chat.texts())
    }
}
