package app.channel.ui

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.entity.MessageChannel
import app.model.FileUpload
import app.repository.ChannelsRepository
import app.repository.MessageRepository
import b7.ObservableLiveData
import com.quaranix.messenger.android.io.persistence.data.Attachment
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import u3.FeatureManager
import java.io.File
import kotlin.coroutines.CoroutineContext

/** The chat's channel id. */
class ChannelIdHolder(private val channelId: String) {
    fun channelId() = channelId
}

/** The chat's errors, each shown once. */
class ErrorReporter {
    val errors = ObservableLiveData<Throwable>()

    fun report(error: Throwable) {
        errors.value = error
    }
}

/** What happened in the chat that the screen follows up. */
enum class ChatEvent { MESSAGE_SENT }

/** What to do with an attachment once it is on the device. */
sealed class AttachmentAction(val attachment: Attachment) {
    class Open(attachment: Attachment) : AttachmentAction(attachment)
    class Download(attachment: Attachment) : AttachmentAction(attachment)
}

/** The files picked to go with the next message. */
class AttachmentRepository {
    val pending = MutableLiveData<List<Attachment>>(emptyList())

    fun add(attachment: Attachment) {
        pending.value = pending.value.orEmpty() + attachment
    }

    fun delete(attachment: Attachment): LiveData<Attachment> {
        pending.value = pending.value.orEmpty() - attachment
        return MutableLiveData(attachment)
    }

    fun cancel(attachment: Attachment): LiveData<Attachment> = delete(attachment)
}

/**
 * The state of one chat: its channel, members and messages from Room, what the user sends,
 * deletes, mutes, pins, leaves or archives, and a voice message being recorded into the
 * voice directory.
 */
class MessagesViewModel(
    val channelIdHolder: ChannelIdHolder,
    private val repository: MessageRepository,
    val channelRepository: ChannelsRepository,
    private val featureManager: FeatureManager,
    private val voiceDirectory: File
) : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    val ioScheduler = Schedulers.io()
    val mainScheduler = AndroidSchedulers.mainThread()
    val errorReporter = ErrorReporter()
    val events = ObservableLiveData<ChatEvent>()
    val alert = ObservableLiveData<String>()
    val attachmentRepository = AttachmentRepository()
    val uploadState: LiveData<List<Attachment>> = attachmentRepository.pending

    val recordingRequested = MutableLiveData<Boolean>()
    val voiceMessageName = MutableLiveData<String?>()
    val voiceMessagePath = voiceMessageName.map { name -> name?.let { File(voiceDirectory, it).path } }
    val recordingActive: LiveData<Boolean> = voiceMessageName.map { it != null }

    private val channelId get() = channelIdHolder.channelId()

    /** The user's unread messages when the chat opened. */
    val unreadCount = repository.unreadCount(channelId)

    private val messages = repository.messages(channelId)

    fun messages() = messages

    fun channel(channelId: String) = repository.channel(channelId)

    fun members(channelId: String) = channel(channelId).map { it?.contacts.orEmpty() }

    private suspend fun reporting(block: suspend () -> Unit): Boolean =
        try {
            block()
            true
        } catch (e: Exception) {
            errorReporter.report(e)
            false
        }

    fun loadMessages() = launch { reporting { repository.loadMessages(channelId) } }

    /** Sends the text; a file, such as a recorded voice message, joins the files picked for the next message. */
    suspend fun sendMessage(channelId: String, attachment: Uri?, text: String, voiceMessage: Boolean) {
        if (voiceMessage) voiceMessageName.value = null
        if (attachment != null) return addAttachment(attachment, false)
        if (reporting { repository.send(channelId, text) }) events.value = ChatEvent.MESSAGE_SENT
    }

    fun deleteMessages(messageChannel: MessageChannel) = launch { reporting { repository.delete(messageChannel) } }

    fun markRead() = launch { reporting { repository.markRead(channelId) } }

    /** Leaves a group or archives a one-to-one chat; true when it is done. */
    suspend fun leaveOrArchive(group: Boolean) = reporting { if (group) repository.leave(channelId) else repository.archive(channelId) }

    fun canMute() = featureManager.isMuteEnabled()

    fun canPin() = featureManager.isPinEnabled()

    fun toggleMute(channelId: String): Completable = Completable.create { emitter ->
        launch {
            try {
                val muted = channelRepository.channelDao.getChannel(channelId)?.muted == true
                channelRepository.setMuted(mapOf(channelId to !muted))
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    suspend fun pinChannel() = reporting { channelRepository.pinChannels(listOf(channelId)) }

    suspend fun unpinChannel() = reporting { channelRepository.unpinChannels(listOf(channelId)) }

    fun cancelVoiceMessage() {
        voiceMessagePath.value?.let { File(it).delete() }
        voiceMessageName.value = null
    }

    fun addAttachment(uri: Uri, async: Boolean) = attachmentRepository.add(Attachment(uri.toString(), uri.lastPathSegment, uri.toString()))

    /** Opens the attachment's file in an app that shows it. */
    fun observeAttachment(attachment: Attachment, owner: LifecycleOwner, action: AttachmentAction) {
        val context = owner as? android.content.Context ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.attachment.uri)))
    }

    suspend fun processUpload(upload: FileUpload) = attachmentRepository.add(upload.attachment)

    suspend fun resendAttachment(attachment: Attachment) = attachmentRepository.add(attachment)
}
