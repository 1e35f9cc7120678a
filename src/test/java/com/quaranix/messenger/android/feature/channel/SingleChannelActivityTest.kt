/*
 * Opens the chat screen as the signed-in user and checks it against the server, both on screen and
 * through the API and the Room database. Each test signs in and syncs the channel list first.
 * Chats open either straight from an intent or by tapping a row in the home screen's list, and
 * every opening waits until the chat shows its title or has closed. Helpers read the visible menu,
 * message rows and pending attachments, pick entries of the attach menu and confirm dialogs.
 * Throughout, waitUntil keeps the main looper turning while requests run on other threads.
 */
package com.quaranix.messenger.android.feature.channel

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import android.Manifest
import android.app.Activity
import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.EditorInfo
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.recyclerview.widget.RecyclerView
import app.channel.ChannelAttachmentViewHolder
import app.channellist.ChannelListFragment
import app.channel.ui.AttachmentsAdapter
import app.channel.ui.MessageViewHolder
import app.channel.ui.MessagesActivity
import app.files.FileTransferManager
import app.messages.DateHeaderItem
import app.messages.MessageItem
import app.repository.ChannelsRepository
import app.repository.MessageRepository
import app.transfer.TransferTracker
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.channel.details.ChannelDetailsActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.channellist.ChannelsAdapter
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.SendMessageRequest
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.data.Message
import interactor.LoginInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The chat as a signed-in user opens it from the channel list, against the server stand-in. */
class SingleChannelActivityTest : StandInTest() {

    /**
     * Getters, not stored values, so every use asks the Koin container that is current for the
     * running test.
     */
    private val api get() = get<CoyoApiInterface>()
    private val database get() = get<CoyoDatabase>()

    @Before
    fun signInAndSync() = runBlocking {
        // FileProvider keeps its roots across tests, each of which has its own files directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        get<LoginInteractor>().login("anna.berg", "Anna#2025")
        // The synced channels are stored locally before any chat opens.
        get<ChannelsRepository>().syncChannels()
    }

    /**
     * Kept from the last open so that a test can drive the activity's lifecycle, for example by
     * pausing it.
     */
    private lateinit var controller: ActivityController<SingleChannelActivity>

    /** The chat of the intent, once its channel is on screen (or the chat closed). */
    private fun open(intent: Intent): SingleChannelActivity =
        Robolectric.buildActivity(SingleChannelActivity::class.java, intent).also { controller = it }.setup().get()
            .also { chat -> waitUntil<Boolean> { chat.isFinishing || chat.channelBinding.titleView.text.isNotEmpty() } }

    /**
     * Opens a chat straight from an intent that carries only the channel id, without going through
     * the home screen.
     */
    private fun open(channelId: String) = open(Intent().putExtra("channelId", channelId))

    /** The chat as a tap in the home screen's channel list opens it. */
    private fun openFromHome(channelId: String): SingleChannelActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.channels_fragment_recycler_view)
        // The tap waits for the list's own sync, whose answer, if stored late, would undo a leave made in the chat.
        val model = (home.supportFragmentManager.findFragmentById(R.id.home_fragment_container) as ChannelListFragment).channelListViewModel
        // Waits for drawn rows, for a loaded value in the view model's lazy channel data, and for
        // no child jobs left under the view model's coroutine Job.
        waitUntil { list.childCount > 0 && model.lazyChannels.value.value != null && model.coroutineContext[Job]!!.children.none() }
        val adapter = list.adapter as ChannelsAdapter
        // The row is found by the channel's index in the adapter's current list and then tapped.
        list.getChildAt(adapter.currentList!!.indexOfFirst { it!!.id == channelId }).performClick()
        // The tap starts the chat, and open builds the activity from that started intent.
        return open(shadowOf(home).nextStartedActivity)
    }

    private fun SingleChannelActivity.menuItemsShown(): List<ChannelMenu> {
        // A fresh menu goes through create and prepare as the framework would run them; the result
        // keeps the visible entries in ChannelMenu's declaration order, which the list assertions
        // rely on.
        val menu = MenuBuilder(this)
        onCreateOptionsMenu(menu)
        onPrepareOptionsMenu(menu)
        return ChannelMenu.values().filter { menu.findItem(ChannelMenu.idOf(it)).isVisible }
    }

    /**
     * Date headers and any other rows are filtered out, leaving only messages.
     */
    private fun SingleChannelActivity.messages() = messageContactAdapter.items.filterIsInstance<MessageItem>()

    private fun serverMessages(channelId: String) = runBlocking { api.getMessages(channelId) }

    /**
     * Null when the channel no longer appears in the user's list on the server, which the archive
     * and leave tests check.
     */
    private fun serverChannel(channelId: String) = runBlocking { api.getChannels("u-anna") }.firstOrNull { it.id == channelId }

    /** Picks the attach menu's entry (0 media, 1 file, 2 photo); answers the picker started for a result. */
    private fun SingleChannelActivity.attach(entry: Int): Intent {
        // Opens the popup from the attach button and calls its listener with the chosen item, as a
        // tap would; the returned intent is the picker that the chat started for a result.
        channelBinding.inputViews().attachButton.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(entry))
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    /**
     * The holder of a pending attachment in the input's attachment list, found by adapter
     * position.
     */
    private fun SingleChannelActivity.pendingRow(index: Int = 0) =
        channelBinding.attachmentsList.findViewHolderForAdapterPosition(index) as AttachmentsAdapter.Holder

    private fun SingleChannelActivity.row(name: String): ChannelAttachmentViewHolder = rowOf(name)

    /**
     * Looks only at rows laid out on screen and waits until one whose holder has type H shows an
     * attachment with the given name.
     */
    private inline fun <reified H : MessageViewHolder<*>> SingleChannelActivity.rowOf(name: String): H {
        val list = channelBinding.messagesList()
        // Rebuilt on each call, so every check sees the list's current children.
        val row = { (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.firstOrNull { (it as? H)?.currentItem?.attachment?.name == name } }
        waitUntil { row() != null }
        return row() as H
    }

    /**
     * Uploads into the one-to-one chat directly through the API; the result is the file record
     * that messages can carry.
     */
    private fun upload(name: String, text: String) = runBlocking {
        api.uploadFile("ch-anna-ben", name, RequestBody.create(MediaType.parse("text/plain"), text))
    }

    /** Confirms the latest dialog; answers what its button said. */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).run { performClick(); text.toString() }

    @Test
    fun aTapInTheChannelListOpensThePartnersChatWithItsMessagesInOrderUnderTheirDay() {
        val chat = openFromHome("ch-anna-ben")
        // Waits until both messages are loaded before the rows are read.
        waitUntil { chat.messages().size == 2 }
        assertEquals("Ben Weber", chat.channelBinding.titleView.text.toString())
        val rows = chat.messageContactAdapter.items
        // Row 0 is the day header, and the rows after it are the messages, oldest first.
        assertTrue(rows[0] is DateHeaderItem)
        assertEquals(listOf("Hi Ben, do you have a minute?", "Sure, call me."), rows.drop(1).map { (it as MessageItem).text })
        assertTrue(chat.texts().containsAll(listOf("Hi Ben, do you have a minute?", "Sure, call me.")))
    }

    @Test
    fun aGroupShowsItsNameItsMembersAndAHintNamingIt() {
        val chat = openFromHome("ch-team")
        waitUntil { chat.channelBinding.subtitleView.text.isNotEmpty() }
        assertEquals("Team", chat.channelBinding.titleView.text.toString())
        // The subtitle lists the members joined by a comma and a space; they are compared as a set
        // because the order is not fixed.
        assertEquals(setOf("Anna Berg", "Ben Weber", "Clara Lang"), chat.channelBinding.subtitleView.text.split(", ").toSet())
        assertTrue(chat.channelBinding.subtitleView.isShown)
        assertEquals("Write to Team", chat.channelBinding.inputViews().messageInputView.hint.toString())
    }

    @Test
    fun openingMarksTheChatRead() {
        // The server counts one unread message before the chat opens; afterwards both the server's
        // count and the local unread count must reach zero.
        assertEquals(1L, serverChannel("ch-anna-ben")!!.unreadCount)
        open("ch-anna-ben")

        waitUntil { serverChannel("ch-anna-ben")!!.unreadCount == 0L && database.unreadMessageCountDao().getCount("ch-anna-ben", "u-anna") == 0L }
    }

    @Test
    fun sendsHello() {
        val chat = open("ch-anna-ben")
        chat.channelBinding.inputViews().messageInputView.setText("hello")
        chat.channelBinding.inputViews().sendButton.performClick()

        // Waits until the last message shows the sent text and is marked Delivered; the input is
        // cleared after sending.
        waitUntil { chat.messages().lastOrNull()?.let { it.text == "hello" && it.deliveryState == message.DeliveryState.Delivered } == true }
        assertEquals("hello", serverMessages("ch-anna-ben").last().message)
        assertEquals("", chat.channelBinding.inputViews().messageInputView.text.toString())
    }

    @Test
    fun menuMutesAndUnpinsOnTheServerAndInRoom() {
        val chat = open("ch-anna-ben")
        // A one-to-one chat that starts pinned and unmuted shows these five entries, in enum
        // order.
        assertEquals(listOf(ChannelMenu.CHAT_DETAILS, ChannelMenu.FILES, ChannelMenu.ARCHIVE_CHAT, ChannelMenu.MUTE_CHANNEL,
            ChannelMenu.UNPIN_CHANNEL), chat.menuItemsShown())
        shadowOf(chat).clickMenuItem(ChannelMenu.idOf(ChannelMenu.CHAT_DETAILS))
        assertEquals(ChannelDetailsActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)

        // Muting and unpinning are checked in Room first, then on the server, and finally the menu
        // must flip to unmute and pin.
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
        // For a one-to-one chat the confirmation button reads Archive; after it the chat closes,
        // the channel leaves the server's list and the local membership is marked deleted.
        assertEquals("Archive", confirm())
        waitUntil { chat.isFinishing }
        assertEquals(null, serverChannel("ch-anna-ben"))
        assertTrue(database.messageDao().getMembership("ch-anna-ben", "u-anna").deleted)

        // The group is opened from home so that the list's sync is over before leaving; the same
        // menu entry then asks to leave, and the membership is marked inactive.
        val group = openFromHome("ch-team")
        shadowOf(group).clickMenuItem(ChannelMenu.idOf(ChannelMenu.ARCHIVE_CHAT))
        assertEquals("Leave", confirm())
        waitUntil { group.isFinishing }
        assertEquals(null, serverChannel("ch-team"))
        assertFalse(database.messageDao().getMembership("ch-team", "u-anna").active)
    }

    @Test
    fun leavingTheGroupFromItsDetailsClosesTheChat() {
        val chat = openFromHome("ch-team")
        shadowOf(chat).clickMenuItem(ChannelMenu.idOf(ChannelMenu.CHAT_DETAILS))
        // The details screen is built from the intent that the chat started.
        val details = Robolectric.buildActivity(ChannelDetailsActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        val menu = MenuBuilder(details)
        // The details menu is rebuilt until it holds exactly one item; that item is then selected
        // and its dialog confirmed.
        waitUntil { menu.clear(); details.onCreateOptionsMenu(menu); menu.size() == 1 }
        details.onOptionsItemSelected(menu.getItem(0))
        confirm()
        // Leaving from the details screen also closes the chat behind it.
        waitUntil { chat.isFinishing }
        assertEquals(null, serverChannel("ch-team"))
    }

    @Test
    fun deletesOwnMessageAfterConfirmation() {
        val chat = open("ch-anna-ben")
        waitUntil { chat.messages().size == 2 }
        // Position 1 is the first message, below the date header at 0; a long press on the user's
        // own message asks for confirmation before deleting it.
        chat.channelBinding.messagesList().findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        confirm()

        // The message disappears locally, and the server keeps it marked as deleted.
        waitUntil { chat.messages().none { it.id == "m-1" } }
        assertTrue(serverMessages("ch-anna-ben").first { it.id == "m-1" }.deleted)
    }

    @Test
    fun closesTheChatOfABlockedPartnerOnly() {
        // The chat with a blocked partner closes as soon as it opens, while an ordinary chat stays
        // open.
        assertTrue(open("ch-anna-clara").isFinishing)
        assertFalse(open("ch-anna-ben").isFinishing)
    }

    @Test
    fun quickButtonScrollsBackToTheLatestMessage() {
        // Thirty sent messages plus the two already in the chat make the 32 awaited below.
        runBlocking { repeat(30) { api.sendMessage("ch-anna-ben", SendMessageRequest("note $it")) } }
        val chat = open("ch-anna-ben")
        waitUntil { chat.messages().size == 32 }
        val list = chat.channelBinding.messagesList()
        // Scrolling to the oldest message makes the quick button appear; tapping it must bring the
        // list to its end, where canScrollVertically(1) is false and the last note, number 29, is
        // on screen.
        list.scrollToPosition(0)
        waitUntil { chat.channelBinding.quickToBottomButton.isShown }

        chat.channelBinding.quickToBottomButton.performClick()
        waitUntil { !list.canScrollVertically(1) }
        assertTrue("note 29" in chat.texts())
    }

    @Test
    fun aPickedFileUploadsAndGoesWithTheMessageAndOpensFromTheStandIn() {
        val chat = open("ch-anna-ben")
        // Entry 1 is the file picker, an ACTION_GET_CONTENT intent that grants read access to the
        // returned URI.
        val picker = chat.attach(1)
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertTrue(picker.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val file = java.io.File(chat.cacheDir, "notes.txt").apply { writeText("the notes") }
        // The picked file's URI comes back as the result, and the upload runs until its pending
        // row reaches Completed.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { chat.attachmentsAdapter.items.singleOrNull()?.state == TransferTracker.State.Completed }
        assertEquals("notes.txt", chat.pendingRow().name.text.toString())
        chat.pendingRow().name.performClick()
        // Tapping the pending name opens the local file itself.
        assertEquals(Uri.fromFile(file), shadowOf(chat).nextStartedActivity.data)

        // Sending moves the uploaded file into a message and empties the pending list.
        chat.channelBinding.inputViews().sendButton.performClick()
        waitUntil { chat.messages().any { it.attachment.name == "notes.txt" && it.deliveryState == message.DeliveryState.Delivered } }
        assertTrue(chat.attachmentsAdapter.items.isEmpty())
        assertEquals("notes.txt", serverMessages("ch-anna-ben").last().attachment!!.name)

        // Tapping the attachment in the message list starts ACTION_VIEW on a URI whose content
        // reads back as the uploaded text.
        chat.row("notes.txt").view.performClick()
        waitUntil { shadowOf(chat).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val viewed = shadowOf(chat).nextStartedActivity
        assertEquals("the notes", chat.contentResolver.openInputStream(viewed.data!!)!!.reader().readText())
    }

    @Test
    fun downloadsAFileAndOffersRetryWhenTheStandInHasNone() {
        // plan.txt is uploaded and sent through the API, while the "gone" row is inserted only in
        // Room, with a file id and URL that the server does not have.
        val file = upload("plan.txt", "the plan")
        runBlocking { api.sendMessage("ch-anna-ben", SendMessageRequest("", file)) }
        database.messageDao().insert(listOf(Message().apply {
            id = "gone"; channelId = "ch-anna-ben"; contact = "u-ben"; created = 1767262000000; message = ""
            attachment = file.copy(id = "f-gone", name = "gone.txt", url = "/api/channels/ch-anna-ben/files/f-gone")
        }))
        val chat = open("ch-anna-ben")
        chat.row("plan.txt").view.downloadButton.performClick()
        // Downloading plan.txt ends in the Downloaded state, hides the button and stores the text
        // locally.
        waitUntil { get<FileTransferManager>().stateOf(file).value == TransferTracker.State.Downloaded }
        assertFalse(chat.row("plan.txt").view.downloadButton.isShown)
        assertEquals("the plan", get<FileTransferManager>().fileOf(file).readText())

        val gone = chat.row("gone.txt")
        gone.view.downloadButton.performClick()
        // For the missing file, the button turns into the retry text.
        waitUntil { gone.view.downloadButton.text == chat.getString(R.string.messaging_retry) }
    }

    @Test
    fun cancelsRetriesAndRemovesAPickedPicture() {
        val chat = open("ch-anna-ben")
        // Entry 2 starts the camera's ACTION_IMAGE_CAPTURE intent.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, chat.attach(2).action)
        val picture = Uri.parse("content://gallery.example/pictures/7")
        val release = java.util.concurrent.CountDownLatch(1)
        // read blocks until the latch is released and then reports end of stream, so the first
        // upload of the picture stays running.
        shadowOf(chat.contentResolver).registerInputStream(picture, object : java.io.InputStream() {
            override fun read(): Int = -1.also { release.await() }
        })
        // The picker from entry 0 answers with the picture, which shows up as one pending row.
        shadowOf(chat).receiveResult(chat.attach(0), Activity.RESULT_OK, Intent().setData(picture))
        waitUntil { chat.channelBinding.attachmentsList.childCount == 1 }
        assertEquals(picture.toString(), chat.attachmentsAdapter.items.single().attachment.uri)

        // Tapping the action while the upload runs cancels it, and the button then offers upload;
        // once the latch is released, a second tap uploads the picture through to Completed, and
        // the remove button clears it.
        chat.pendingRow().action.performClick()
        waitUntil { chat.pendingRow().action.text == chat.getString(R.string.messaging_upload) }
        release.countDown()
        chat.pendingRow().action.performClick()
        waitUntil { chat.attachmentsAdapter.items.single().state == TransferTracker.State.Completed }
        chat.pendingRow().remove.performClick()
        assertTrue(chat.attachmentsAdapter.items.isEmpty())
    }

    @Test
    fun addsContentThatTheKeyboardInserts() {
        val chat = open("ch-anna-ben")
        val editorInfo = EditorInfo()
        // The keyboard's connection comes from the message field, and content committed through it
        // becomes a pending attachment with the same URI.
        val connection = chat.channelBinding.inputViews().messageInputView.onCreateInputConnection(editorInfo)!!
        val sticker = Uri.parse("content://keyboard/sticker.png")
        InputConnectionCompat.commitContent(connection, editorInfo, InputContentInfoCompat(sticker, ClipDescription("sticker", arrayOf("image/png")), null), 0, null)
        assertEquals(sticker.toString(), chat.attachmentsAdapter.items.single().attachment.uri)
    }

    @Test
    fun resendsAFileThatTheStandInRefused() {
        val file = upload("offer.txt", "the offer")
        // A local message in the FAILED syncing state carries a file that is already uploaded; the
        // button on its row sends it again, after which the server's last message has the file and
        // the failed row is gone.
        database.messageDao().insert(listOf(Message().apply {
            id = "failed"; channelId = "ch-anna-ben"; contact = "u-anna"; created = 1767262000000; message = ""
            syncingState = MessageRepository.FAILED; attachment = file
        }))
        val chat = open("ch-anna-ben")
        chat.row("offer.txt").view.downloadButton.performClick()
        waitUntil { serverMessages("ch-anna-ben").last().attachment?.name == "offer.txt" }
        waitUntil { chat.messages().none { it.id == "failed" } }
    }

    @Test
    fun recordsAVoiceMessageAfterThePermissionAndSendsIt() {
        val chat = open("ch-anna-ben")
        val inputs = chat.channelBinding.inputViews()
        inputs.startRecordingButton.performClick()
        // The first tap only asks for RECORD_AUDIO; after the permission is granted and the result
        // is reported with the activity's request code, the second tap starts recording.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(chat).lastRequestedPermission.requestedPermissions.single())
        shadowOf(chat.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.onRequestPermissionsResult(MessagesActivity.VOICE_MESSAGE_RECORDING_PERMISSION_REQUEST_CODE, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(0))
        inputs.startRecordingButton.performClick()
        waitUntil { inputs.recordingLayout.isShown }
        // Content is written to the recording path so that sending has a file to upload.
        java.io.File(chat.viewModel.voiceMessagePath.value!!).writeText("voice")

        inputs.sendRecordingButton.performClick()
        // The uploaded voice file is named with the voicemessage- prefix, the input layout comes
        // back, and the row for it is a VoiceMessageViewHolder.
        waitUntil { serverMessages("ch-anna-ben").last().attachment?.name?.startsWith("voicemessage-") == true }
        assertTrue(inputs.inputLayout.isShown)
        chat.rowOf<VoiceMessageViewHolder>(serverMessages("ch-anna-ben").last().attachment!!.name!!)
    }

    @Test
    fun withThePermissionGrantedEarlierRecordsAtOnceAndDiscardsOnCancelAndPause() {
        // Granted before the chat opens, so the first tap records at once.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = open("ch-anna-ben")
        val inputs = chat.channelBinding.inputViews()
        inputs.startRecordingButton.performClick()
        waitUntil { inputs.recordingLayout.isShown }
        val recording = java.io.File(chat.viewModel.voiceMessagePath.value!!).apply { writeText("voice") }
        // Cancelling deletes the recorded file.
        inputs.cancelRecordingButton.performClick()
        assertFalse(recording.exists())

        inputs.startRecordingButton.performClick()
        waitUntil { inputs.recordingLayout.isShown }
        // Pausing the activity ends a running recording without sending anything: the server still
        // has only the chat's two messages.
        controller.pause()
        assertFalse(inputs.recordingLayout.isShown)
        assertEquals(2, serverMessages("ch-anna-ben").size)
    }

    @Test
    fun theFilesMenuListsTheChatsFilesAndOpensThem() {
        // The sent file becomes the chat's third message; the files screen started from the menu
        // lists it under the Files title, and tapping its row opens it with ACTION_VIEW.
        runBlocking { api.sendMessage("ch-anna-ben", SendMessageRequest("", upload("notes.txt", "the notes"))) }
        val chat = open("ch-anna-ben")
        waitUntil { chat.messages().size == 3 }
        shadowOf(chat).clickMenuItem(ChannelMenu.idOf(ChannelMenu.FILES))

        val files = Robolectric.buildActivity(ChannelAttachmentsActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        waitUntil { files.texts().containsAll(listOf("Files", "notes.txt")) }
        val list = files.findViewById<RecyclerView>(R.id.recyclerViewChannelFiles)
        list.getChildAt(0).performClick()
        waitUntil { shadowOf(files).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
    }
}
