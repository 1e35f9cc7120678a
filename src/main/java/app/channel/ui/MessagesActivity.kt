/*
 * Shows one channel's messages and runs its input area: media, file and camera attachments, voice
 * messages, and confirm dialogs for leaving, archiving or deleting messages. Its collaborators
 * come from Koin, resolved in a scope tied to this activity's lifecycle. onCreate connects the
 * message controller and many LiveData sources, each feeding a MessagesObserver tagged with an
 * integer index. Picker results return through onActivityResult by request code and become
 * viewModel.addAttachment calls. Voice recording shares one MediaRecorder, and setRecordingState
 * is the single place that stops it and then sends or discards the recording.
 */
package app.channel.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import app.data.ChannelWithContacts
import app.dialog.DialogHelper
import app.entity.MessageChannel
import app.listener.ChannelDetailsCallbacks
import app.channeldetails.LinkMessageClickedHandler
import app.livedata.ConnectionMonitor
import app.livedata.NoOpObserver
import app.livedata.observeForeverOnce
import app.livedata.observeOnce
import app.logging.Log
import app.model.ContactItem
import app.model.FileUpload
import app.observer.LoadMessagesObserver
import app.toast.showToast
import app.toolbar.bindChannel
import app.util.ContactHelper
import app.util.debounce
import app.util.startCamera
import app.util.startMediaPicker
import app.messaging.ui.ViewUtils
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.channel.ChannelReadPutter
import com.quaranix.messenger.android.feature.channel.MessageContactAdapter
import com.quaranix.messenger.android.feature.channel.QuickToBottomVisualizer
import com.quaranix.messenger.android.feature.channel.ScrollTarget
import com.quaranix.messenger.android.feature.openContact
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.BackpressureStrategy
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.LifecycleScopeDelegate
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * [MessagesActivity] is the UI to display messages in a channel.
 */
abstract class MessagesActivity :
    BaseActivity(), FilePickerListener, LinkMessageClickedHandler,
    MessageActionListener, AttachmentClickListener, ChannelDetailsCallbacks, AndroidScopeComponent {

    /** The chat's own Koin scope, which knows this activity; it closes with the activity. */
    override val scope: Scope by LifecycleScopeDelegate(this, GlobalContext) { it.createScope(getScopeId(), getScopeName(), this) }

    /**
     * Set by onChannelLoaded; isArchived is true only when the pivot options value equals 1, and
     * isPinned only when pin.pinned equals 1.
     */
    var isGroupChannel: Boolean = false
    var isArchived: Boolean = false
    var isMuted: Boolean = false
    var isPinned: Boolean = false
    var pendingJob: Job? = null


    val messageContactAdapter: MessageContactAdapter by inject()

    val messageDecorator: MessageDecorator by inject()

    /**
     * The two layout managers share the RecyclerView.LayoutManager type, so Koin tells them apart
     * by the named qualifiers "MessagesLayoutManager" and "AttachmentsLayoutManager".
     */
    val messagesLayoutManager: RecyclerView.LayoutManager by inject(named("MessagesLayoutManager"))

    val scrollHelper: ScrollHelper by inject()

    val messageController: MessageController by inject()

    val channelReadPutter: ChannelReadPutter by inject()

    val quickToBottomVisualizer: QuickToBottomVisualizer by inject()

    val permissionChecker: PermissionChecker by inject()

    val presenceTracker: PresenceTracker by inject()

    val navigationHelper: NavigationHelper by inject()

    val channelBinding: ToolbarViews by inject()

    /**
     * The channel id is resolved from Koin under the "ChannelId" qualifier, and onCreate uses it
     * for every channel, member and DAO query.
     */
    val channelId: String by inject(named("ChannelId"))

    val connectionMonitor: ConnectionMonitor by inject()

    /**
     * Obtained through Koin's viewModel delegate, so the same MessagesViewModel instance outlives
     * a configuration change while the activity is recreated.
     */
    val viewModel: MessagesViewModel by viewModel()

    val attachmentsLayoutManager: RecyclerView.LayoutManager by inject(named("AttachmentsLayoutManager"))

    val attachmentsAdapter: AttachmentsAdapter by inject()

    val contactHelper: ContactHelper by inject()

    val dialogHelper: DialogHelper by inject()

    val appComponent: AppComponent by inject()

    val bindingHolder: BindingHolder by inject()

    /**
     * The callbacks are kept as values so they can be handed around as plain functions; the
     * picker's result comes back in onActivityResult under PICK_MEDIA_REQUEST.
     */
    val onPickMediaRequest: () -> Unit = {
        startMediaPicker(PICK_MEDIA_REQUEST)
    }

    /**
     * Opens any openable document of any MIME type with multiple selection allowed; several picks
     * arrive as clipData and are handled in the PICK_FILE_REQUEST branch of onActivityResult.
     */
    val onPickFileRequest: () -> Unit = {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            flags = flags or Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            type = "*/*"
        }

        startActivityForResult(intent, PICK_FILE_REQUEST)
    }

    /**
     * Adds the picked URI with async set to true, matching the flag used for attachments from
     * onActivityResult.
     */
    val onUriPicked: (Uri) -> Unit = { uri ->
        viewModel.addAttachment(uri = uri, async = true)
    }

    val onTakePhotoRequest: () -> Unit = {
        startCamera(PICK_CAMERA_IMAGE_REQUEST)
    }

    /**
     * When RECORD_AUDIO is not yet granted, only the system request is made, and
     * onRequestPermissionsResult sets recordingRequested on a grant. A name is generated only when
     * permission is already granted and recordingRequested is true, giving for example
     * "voicemessage-<random UUID>.m4a".
     */
    val onRecordAudioPermissionRequest: () -> Unit = {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.RECORD_AUDIO),
                VOICE_MESSAGE_RECORDING_PERMISSION_REQUEST_CODE
            )
        } else {
            if (viewModel.recordingRequested.value == true) {
                viewModel.voiceMessageName.value = "voicemessage-${UUID.randomUUID()}.$MEDIA_RECORDER_FORMAT"
            }
        }
    }

    /**
     * The flag is passed straight to setRecordingState, where true discards the recording and
     * false sends it.
     */
    val onRecordingToggled: (Boolean) -> Unit = { cancel ->
        setRecordingState(cancel)
    }

    /**
     * One recorder is created on first use under a synchronized lazy, so concurrent first access
     * cannot produce two instances; setRecordingState resets it after a failure instead of
     * replacing it.
     */
    val mediaRecorder: MediaRecorder by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        MediaRecorder()
    }

    /**
     * The placeholder entry is never deleted. The delete result is observed with a no-op observer
     * that is not bound to the activity lifecycle.
     */
    override fun onRemoveAttachmentClicked(attachment: Attachment) {
        if (attachment != Attachment.PLACEHOLDER) {
            viewModel.attachmentRepository.delete(attachment).observeForeverOnce(NoOpObserver)
        }
    }

    /**
     * The group flag chooses every text: "leave" wording for group channels and "archive" wording
     * otherwise. The positive button hands control to DialogButtonListener with index 0.
     */
    fun showLeaveOrArchiveDialog(isGroupChannel: Boolean) {
        // hide keyboard
        ViewUtils.hideKeyboard(channelBinding.root())

        val title =
            if (isGroupChannel) {
                getString(R.string.shared_leave)
            } else {
                getString(R.string.messaging_channel_archive)
            }

        val message =
            if (isGroupChannel) {
                getString(R.string.messaging_channel_leave_confirmation)
            } else {
                getString(R.string.messaging_channel_archive_confirmation)
            }

        val actionText = isGroupChannel.let {
            return@let if (it) getString(R.string.shared_leave) else getString(R.string.shared_archive)
        }

        MaterialAlertDialogBuilder(
            this,
            R.style.Coyo_Theme_MaterialComponents_Light_Dialog_Alert_Destroying
        ).apply {
            setTitle(title)
            setMessage(message)

            setPositiveButton(actionText, DialogButtonListener(this@MessagesActivity, 0))

            setNegativeButton(R.string.shared_cancel, CancelButtonListener)

            show()
        }
    }

    /**
     * The input views are restored to the non-recording layout before the recorder is stopped, so
     * the UI resets even if stopping throws.
     */
    fun setRecordingState(cancel: Boolean) {
        channelBinding.inputViews().apply {
            cancelRecordingButton.isVisible = false
            messageInputView.isVisible = true
            recordingLayout.isVisible = false
            inputLayout.isVisible = true

            startRecordingButton.isVisible = true
            sendRecordingButton.isVisible = false
            sendButton.isVisible = false
            recordingTimeCounter.stop()
        }

        // MediaRecorder.stop throws when no recording is running or no valid data was captured.
        // The catch shows a toast and resets the recorder so it can be configured again.
        try {
            mediaRecorder.stop()

            if (cancel) {
                viewModel.cancelVoiceMessage()
            } else {
                val name = viewModel.voiceMessageName.value
                if (name != null) {
                    // The path and channel id are read before the coroutine starts, so the send
                    // uses the values current at the moment recording stopped.
                    val uri = Uri.parse(viewModel.voiceMessagePath.value)
                    val currentChannelId = viewModel.channelIdHolder.channelId()
                    viewModel.launch {
                        viewModel.sendMessage(currentChannelId, uri, name, true)
                    }
                }
                // The scroll to the last message runs even when no voice message name was set and
                // nothing was sent.
                messageController.scrollTo(ScrollTarget.SCROLL_TO_LAST_MESSAGE)
            }
        } catch (e: Exception) {
            showToast(R.string.messaging_voice_message_start_recording_failed)
            mediaRecorder.reset()

        }
    }

    /**
     * A failure to open the URL is reported through the view model's error reporter instead of
     * propagating out of the click handler.
     */
    override fun onLinkClicked(url: String) {
        try {
            urlNavigator.openUrl(url)
        } catch (exception: Exception) {
            viewModel.errorReporter.report(exception)
        }
    }

    override fun onOpenAttachmentClicked(attachment: Attachment) {
        viewModel.observeAttachment(attachment, this, AttachmentAction.Open(attachment))
    }

    override fun onCancelAttachmentClicked(attachment: Attachment) {
        if (attachment != Attachment.PLACEHOLDER) {
            // Unlike deletion, the cancel result is observed once and bound to this activity's
            // lifecycle.
            viewModel.attachmentRepository.cancel(attachment).observeOnce(this, AttachmentCancelObserver)
        }
    }

    override fun onUploadClicked(upload: FileUpload) {
        viewModel.launch {
            viewModel.processUpload(upload)
        }
    }

    override fun onDownloadAttachmentClicked(attachment: Attachment) {
        viewModel.observeAttachment(attachment, this, AttachmentAction.Download(attachment))
    }

    override fun onAttachmentPreviewClicked(attachment: Attachment) {
        navigator.showAttachments(listOf(attachment))
    }

    /**
     * Results other than RESULT_OK are passed to super without being examined.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        when (requestCode) {
            PICK_MEDIA_REQUEST, PICK_CAMERA_IMAGE_REQUEST -> {
                // An OK result with a null intent is ignored.
                data ?: return
                data.data?.let {
                    // A failure while adding the URI is logged as a warning, and the picked item
                    // is dropped.
                    try {
                        viewModel.addAttachment(it, true)
                    } catch (e: Exception) {
                        Log.w("Uri could not be parsed")
                    }
                }
            }
            PICK_FILE_REQUEST -> {
                data ?: return
                // itemCount is 0 when there is no clipData. Picking three files gives itemCount 3
                // and three addAttachment calls. A single pick without clipData falls back to
                // data.data.
                val itemCount = data.clipData?.itemCount ?: 0

                if (itemCount > 0) {
                    data.clipData?.let { clip ->
                        for (itemIndex in 0 until itemCount) {
                            val uri = clip.getItemAt(itemIndex).uri
                            viewModel.addAttachment(uri, true)
                        }
                    }
                } else {
                    data.data?.let { uri -> viewModel.addAttachment(uri, true) }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The channel is loaded once through LoadMessagesObserver before the controller and
        // observers are set up.
        viewModel.channel(channelId).observeForeverOnce(LoadMessagesObserver(viewModel))
        channelBinding.bindChannel(this)

        // A null saved state means a fresh start. Only then is the one-shot observer with index 1
        // added, so a recreated activity does not repeat it. The ongoing observer with index 0 is
        // always registered.
        val isFirstCreate = savedInstanceState == null
        messageController.viewModel = viewModel
        messageController.scrollTarget = ScrollTarget.SCROLL_TO_FIRST_UNREAD_MESSAGE
        if (isFirstCreate) {
            messageController.viewModel.messages()
                .observeOnce(messageController.activity, MessageListObserver(messageController, 1))
        }
        messageController.viewModel.messages()
            .observe(messageController.activity, MessageListObserver(messageController, 0))
        // The controller's scroll listener is attached to the message list shown in this
        // activity's binding.
        messageController.activity.channelBinding.messagesList()
            .addOnScrollListener(messageController.scrollListener)

        // Each source gets its own MessagesObserver index: 0 through 10, with 1 used for the alert
        // registered last.
        connectionMonitor.connectionState.observe(this, MessagesObserver(this, 0))
        viewModel.events.observe(this, MessagesObserver(this, 2))
        viewModel.messages().observe(this, MessagesObserver(this, 3))
        viewModel.members(channelId).observe(this, MessagesObserver(this, 4))
        viewModel.channel(channelId).observe(this, MessagesObserver(this, 5))
        viewModel.errorReporter.errors.observe(this, MessagesObserver(this, 6))

        val channelRepository = viewModel.channelRepository
        // Channel rows from the DAO are mapped, reduced to distinct values and debounced for 150
        // ms on the IO scheduler, then delivered on the main scheduler. LATEST backpressure keeps
        // only the newest value. The LiveData is debounced again for 150 ms, so a burst of changes
        // 100 ms apart reaches observer 7 as one update.
        LiveDataReactiveStreams.fromPublisher(
            channelRepository.channelDao.observeChannel(channelId)
                .map(ChannelMapper)
                .distinctUntilChanged()
                .debounce(150L, TimeUnit.MILLISECONDS)
                .subscribeOn(viewModel.ioScheduler)
                .observeOn(viewModel.mainScheduler)
                .toFlowable(BackpressureStrategy.LATEST)
        ).debounce(150L).observe(this, MessagesObserver(this, 7))

        viewModel.uploadState.observe(this, MessagesObserver(this, 8))
        viewModel.recordingActive.observe(this, MessagesObserver(this, 9))
        viewModel.voiceMessagePath.observe(this, MessagesObserver(this, 10))
        viewModel.alert.observe(this, MessagesObserver(this, 1))

        // Presence tracking starts here, with no matching stop in this class.
        presenceTracker.start()
        // Accessed so the lazily injected helpers get created.
        channelReadPutter
        quickToBottomVisualizer
    }

    /**
     * A recording that is still active when the activity pauses is stopped and discarded through
     * the cancel path of setRecordingState.
     */
    override fun onPause() {
        super.onPause()
        if (viewModel.recordingActive.value == true) {
            // cancels a running recording
            setRecordingState(true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // For the voice request code, a denial leaves recordingRequested unchanged; any other
        // request code sets it to false.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            VOICE_MESSAGE_RECORDING_PERMISSION_REQUEST_CODE -> {
                // An empty result array can arrive when the request is interrupted, so the array
                // is checked for emptiness before reading the first entry.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    viewModel.recordingRequested.value = true
                }
            }
            else -> {
                viewModel.recordingRequested.value = false
            }
        }
    }

    override fun onContactClicked(contact: ContactItem) {
        try {
            // A failure to open the contact shows the no-permission toast instead of crashing.
            navigator.openContact(contact.guid)
        } catch (exception: Exception) {
            showToast(R.string.shared_no_permission_title)
        }
    }

    override fun onResendAttachmentClicked(attachment: Attachment) {
        // Resending runs in a coroutine launched from the view model.
        viewModel.launch {
            viewModel.resendAttachment(attachment)
        }
    }

    /**
     * Subclasses may override this. The activity finishes when do-not-disturb is on, the pivot is
     * inactive or the subject is blocked. A null doNotDisturb or a null pivot does not finish it.
     * finish() does not return early, so the flags below are still assigned.
     */
    open fun onChannelLoaded(channelWithContacts: ChannelWithContacts) {
        if (channelWithContacts.channel.doNotDisturb == true ||
            channelWithContacts.pivot?.active == false ||
            contactHelper.isBlocked(channelWithContacts.blockedSubject)
        ) {
            finish()
        }

        // A null group value counts as a direct channel.
        isGroupChannel = channelWithContacts.channel.group ?: false
        isArchived = channelWithContacts.pivot?.options == 1
        isMuted = channelWithContacts.channel.muted == true
        isPinned = channelWithContacts.pin?.pinned == 1
    }

    override fun onDeleteMessagesClicked(messageChannel: MessageChannel, size: Int) {
        MaterialAlertDialogBuilder(
            this,
            R.style.Coyo_Theme_MaterialComponents_Light_Dialog_Alert_Destroying
        ).apply {
            setTitle(this@MessagesActivity.getString(R.string.shared_delete))
            // size serves both as the plural selector and as the format argument, so a size of 3
            // picks the plural form and inserts 3 into the text.
            setMessage(
                this@MessagesActivity.resources.getQuantityString(
                    R.plurals.messaging_delete_message_confirmation_subtitle,
                    size,
                    size
                )
            )

            // The positive button deletes through DeleteMessagesListener for the given channel.
            // Cancel uses DialogButtonListener with index 1, and cancel and dismiss have separate
            // listeners.
            setPositiveButton(R.string.shared_delete, DeleteMessagesListener(this@MessagesActivity, messageChannel))

            setNegativeButton(R.string.shared_cancel, DialogButtonListener(this@MessagesActivity, 1))

            setOnCancelListener(DialogCancelListener(this@MessagesActivity))

            setOnDismissListener(DialogDismissListener(this@MessagesActivity))

            show()
        }
    }

    /**
     * Each concrete subclass decides what leaving or archiving does.
     */
    abstract fun onLeaveOrArchive()

    companion object {
        // The picker request codes come out as 101, 102 and 103 from the base of 100. The
        // permission request uses 200, and the recorder format doubles as the voice file
        // extension.
        const val REQUEST_CODE_BASE: Int = 100
        const val PICK_MEDIA_REQUEST: Int = REQUEST_CODE_BASE + 1
        const val PICK_FILE_REQUEST: Int = REQUEST_CODE_BASE + 2
        const val PICK_CAMERA_IMAGE_REQUEST: Int = REQUEST_CODE_BASE + 3
        const val VOICE_MESSAGE_RECORDING_PERMISSION_REQUEST_CODE: Int = 200
        const val MEDIA_RECORDER_FORMAT: String = "m4a"
    }
}
