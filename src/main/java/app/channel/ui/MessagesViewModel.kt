package app.channel.ui

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.entity.MessageChannel
import app.files.FileTransferManager
import app.model.FileUpload
import app.repository.ChannelsRepository
import app.repository.MessageRepository
import app.livedata.ObservableLiveData
import com.quaranix.messenger.android.io.persistence.data.Attachment
import files.FileUploader
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import base.FeatureManager
import java.io.File
import java.io.IOException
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
    private val voiceDirectory: File,
    private val uploader: FileUploader,
    private val transfers: FileTransferManager,
    recordingPermitted: Boolean
) : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    val ioScheduler = Schedulers.io()
    val mainScheduler = AndroidSchedulers.mainThread()
    val errorReporter = ErrorReporter()
    val events = ObservableLiveData<ChatEvent>()
    val alert = ObservableLiveData<String>()
    val attachmentRepository = AttachmentRepository(channelIdHolder.channelId(), uploader)
    val uploadState: LiveData<List<FileUpload>> = attachmentRepository.pending

    /** Whether a tap on record starts recording: the permission is granted. */
    val recordingRequested = MutableLiveData(recordingPermitted)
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

    /**
     * Sends a recorded file (its name in text) or else the text with the uploaded files picked for it; nothing when
     * there is neither.
     */
    suspend fun sendMessage(channelId: String, attachment: Uri?, text: String, voiceMessage: Boolean) {
        if (voiceMessage) voiceMessageName.value = null
        val sent = reporting {
            if (attachment != null) {
                repository.send(channelId, "", listOf(uploader.upload(channelId, attachment, text)))
            } else {
                val files = attachmentRepository.takeUploaded()
                if (text.isNotBlank() || files.isNotEmpty()) repository.send(channelId, text, files)
            }
        }
        if (sent) events.value = ChatEvent.MESSAGE_SENT
    }

    fun deleteMessages(messageChannel: MessageChannel) = launch { reporting { repository.delete(messageChannel) } }

    fun markRead() = launch { reporting { repository.markRead(channelId) } }

    /** Leaves a group or archives a one-to-one chat; true when it is done. */
    suspend fun leaveOrArchive(group: Boolean) = reporting { if (group) channelRepository.removeMember(channelId) else repository.archive(channelId) }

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

    fun addAttachment(uri: Uri, async: Boolean) =
        attachmentRepository.add(Attachment(uri.toString(), name = uploader.nameOf(uri), uri = uri.toString()))

    /** Fetches the attachment's file unless it is on the device; then the action Open shows it. */
    fun observeAttachment(attachment: Attachment, owner: LifecycleOwner, action: AttachmentAction) =
        transfers.whenDownloaded(attachment, owner) { downloaded ->
            when {
                !downloaded -> errorReporter.report(IOException("${attachment.name} could not be fetched"))
                action is AttachmentAction.Open -> (owner as Context).startActivity(transfers.viewIntent(attachment))
            }
        }

    suspend fun processUpload(upload: FileUpload) = attachmentRepository.upload(upload)

    suspend fun resendAttachment(attachment: Attachment) = reporting { repository.resend(channelId, attachment) }
}
