package app.repository

import androidx.lifecycle.LiveData
import adapter.ListItem
import app.data.ChannelWithContacts
import app.entity.MessageChannel
import app.messages.messageItems
import attachment.toAuthor
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.SendMessageRequest
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import com.quaranix.messenger.android.io.persistence.data.Message
import storage.SharedPrefsStorage
import java.util.UUID

/**
 * A chat's messages and membership: the server's messages are loaded into Room; sending, deleting,
 * reading, leaving and archiving happen on the server and then in Room. A message being sent is
 * in Room at once, marked SENDING, and FAILED if the server refuses it.
 */
class MessageRepository(
    private val api: CoyoApiInterface,
    private val database: CoyoDatabase,
    private val storage: SharedPrefsStorage,
    private val channelUpdateManager: ChannelUpdateManager
) {
    private val messageDao = database.messageDao()

    suspend fun loadMessages(channelId: String) = channelUpdateManager.update(channelId) {
        messageDao.insert(api.getMessages(channelId))
    }

    /** Sends the text; with files, each goes in a message of its own, the first with the text. */
    suspend fun send(channelId: String, text: String, attachments: List<Attachment> = emptyList()) {
        if (attachments.isEmpty()) return post(channelId, text, null)
        attachments.forEachIndexed { index, attachment -> post(channelId, if (index == 0) text else "", attachment) }
    }

    private suspend fun post(channelId: String, text: String, attachment: Attachment?) {
        val pending = Message().apply {
            id = UUID.randomUUID().toString()
            this.channelId = channelId
            message = text
            created = System.currentTimeMillis()
            contact = storage.getUserId()
            syncingState = SENDING
            this.attachment = attachment
            hasAttachments = attachment != null
        }
        messageDao.insert(listOf(pending))
        val sent = try {
            api.sendMessage(channelId, SendMessageRequest(text, attachment))
        } catch (e: Exception) {
            messageDao.setSyncingState(pending.id, FAILED)
            throw e
        }
        database.runInTransaction {
            messageDao.delete(pending.id)
            messageDao.insert(listOf(sent))
            messageDao.setLastMessage(channelId, sent.id, sent.created)
        }
    }

    /** Sends the message of the file again, which the server refused before. */
    suspend fun resend(channelId: String, attachment: Attachment) {
        val failed = messageDao.getMessages(channelId).first { it.syncingState == FAILED && it.attachment == attachment }
        messageDao.delete(failed.id)
        post(channelId, failed.message.orEmpty(), attachment)
    }

    suspend fun delete(messages: MessageChannel) {
        messageDao.insert(messages.messageIds.map { api.deleteMessage(messages.channelId, it) })
    }

    suspend fun markRead(channelId: String) {
        api.markRead(channelId)
        database.unreadMessageCountDao().markRead(channelId, storage.getUserId())
    }

    suspend fun archive(channelId: String) {
        api.archiveChannel(channelId)
        messageDao.archive(channelId, storage.getUserId())
    }

    fun unreadCount(channelId: String): Long = database.unreadMessageCountDao().getCount(channelId, storage.getUserId())

    /** The channel with its members, anew after each change; null while Room has no such channel. */
    fun channel(channelId: String): LiveData<ChannelWithContacts?> =
        database.invalidationTracker.createLiveData(arrayOf("channel", "channel_contact", "contact", "channel_pin"), false) {
            database.channelDao().getChannel(channelId)?.let { channel ->
                val userId = storage.getUserId()
                val members = messageDao.getMembers(channelId)
                ChannelWithContacts(channel, members.map { it.toAuthor() },
                    members.firstOrNull { channel.type == ChannelType.SINGLE && it.id != userId },
                    messageDao.getMembership(channelId, userId), messageDao.getPin(channelId))
            }
        }

    /** The chat's rows, anew after each change of its messages or their authors. */
    fun messages(channelId: String): LiveData<List<ListItem>> =
        database.invalidationTracker.createLiveData(arrayOf("message", "contact", "channel"), false) {
            val messages = messageDao.getMessages(channelId)
            val authors = messageDao.getContacts(messages.mapNotNull { it.contact }.distinct()).associate { it.id to it.toAuthor() }
            messageItems(messages, authors, storage.getUserId(), database.channelDao().getChannel(channelId)?.type == ChannelType.GROUP)
        }

    companion object {
        const val SENDING = "SENDING"
        const val FAILED = "FAILED"
    }
}
