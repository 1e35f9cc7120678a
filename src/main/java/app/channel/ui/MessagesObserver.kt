/*
 * Pushes the chat's live state into its screen's views. One observer class serves several streams:
 * the kind fixed at construction picks the branch run on each change, and that branch casts the
 * value, so each instance must observe a stream of the matching type. A mapper gives the toolbar a
 * channel's title.
 */
package app.channel.ui

import androidx.lifecycle.Observer
import app.data.ChannelWithContacts
import app.messaging.ui.visible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.quaranix.messenger.android.feature.channel.ScrollTarget
import app.model.FileUpload
import errors.ErrorHandler
import io.reactivex.functions.Function
import model.Channel
import model.MessageAuthor

/**
 * Brings the chat's state to its screen. Kinds: 0 connection (sending needs one), 1 alert,
 * 2 events, 3 messages (the loading spinner), 4 members (a group's subtitle), 5 channel,
 * 6 errors, 7 the channel's name, 8 pending attachments (sending takes them), 9 recording, 10 the new voice file.
 */
class MessagesObserver(private val activity: MessagesActivity, private val kind: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        val views = activity.channelBinding
        when (kind) {
            0 -> views.inputViews().sendButton.isEnabled = value == true
            1 -> MaterialAlertDialogBuilder(activity).setMessage(value as String).setPositiveButton(android.R.string.ok, null).show()
            // Only a sent message clears the typed text and scrolls to the newest message; other
            // events do nothing.
            2 -> if (value == ChatEvent.MESSAGE_SENT) {
                views.inputViews().messageInputView.text = null
                activity.messageController.scrollTo(ScrollTarget.SCROLL_TO_LAST_MESSAGE)
            }
            3, 6 -> {
                // The spinner comes from the update manager's loading ids, not from the value, so
                // an error also refreshes it.
                views.loadingIndicator.visible = activity.channelId in activity.appComponent.channelUpdateManager.loadingChannelIds()
                if (kind == 6) ErrorHandler(activity).handleError(value as Throwable)
            }
            // Names are joined with the default comma separator, and a missing name adds an empty
            // entry, so [Ann, null] shows "Ann, ".
            4 -> views.subtitle.text = (value as List<MessageAuthor>).joinToString { it.name.orEmpty() }
            // A null channel is skipped; the menu is invalidated last so that it is rebuilt for
            // the channel just bound.
            5 -> (value as ChannelWithContacts?)?.let {
                activity.onChannelLoaded(it)
                activity.bindChannel(it)
                activity.invalidateOptionsMenu()
            }
            7 -> (value as String).takeIf { it.isNotBlank() }?.let { views.title.text = it }
            8 -> {
                activity.attachmentsAdapter.items = value as List<FileUpload>
                views.attachmentsList.visible = value.isNotEmpty()
                // Send shows while files are pending or text is typed; otherwise the record button
                // takes its place.
                views.inputViews().showSend(value.isNotEmpty() || !views.inputViews().messageInputView.text.isNullOrBlank())
            }
            // Only true switches to the recording bar; false changes nothing here.
            9 -> if (value == true) views.inputViews().apply {
                messageInputView.visible = false
                inputLayout.visible = false
                recordingLayout.visible = true
                cancelRecordingButton.visible = true
                sendRecordingButton.visible = true
                recordingTimeCounter.start()
            }
            10 -> (value as String?)?.let { StartVoiceRecordingAction(activity, it).start() }
        }
    }
}

/** A channel's name, as the toolbar shows it. */
object ChannelMapper : Function<Channel, String> {
    override fun apply(channel: Channel): String = channel.name.orEmpty()
}
