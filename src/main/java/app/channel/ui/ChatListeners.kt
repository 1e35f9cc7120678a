package app.channel.ui

import android.content.DialogInterface
import androidx.lifecycle.Observer
import app.entity.MessageChannel
import app.model.ContactItem
import app.model.FileUpload
import com.quaranix.messenger.android.io.persistence.data.Attachment
import io.reactivex.functions.Action

/** Picks files, media and voice messages for a chat. */
interface FilePickerListener

/** What a message's row offers. */
interface MessageActionListener {
    fun onDeleteMessagesClicked(messageChannel: MessageChannel, size: Int)
    fun onContactClicked(contact: ContactItem)
}

/** What an attachment's row offers. */
interface AttachmentClickListener {
    fun onRemoveAttachmentClicked(attachment: Attachment)
    fun onOpenAttachmentClicked(attachment: Attachment)
    fun onCancelAttachmentClicked(attachment: Attachment)
    fun onUploadClicked(upload: FileUpload)
    fun onDownloadAttachmentClicked(attachment: Attachment)
    fun onAttachmentPreviewClicked(attachment: Attachment)
    fun onResendAttachmentClicked(attachment: Attachment)
}

/** Kind 0 confirms leaving or archiving the chat; kind 1 keeps the messages the delete dialog asked about. */
class DialogButtonListener(private val activity: MessagesActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 0) activity.onLeaveOrArchive() else dialog.cancel()
    }
}

object CancelButtonListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

class DeleteMessagesListener(private val activity: MessagesActivity, private val messageChannel: MessageChannel) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.viewModel.deleteMessages(messageChannel)
    }
}

/** The messages the delete dialog asked about are no longer highlighted once it is cancelled. */
class DialogCancelListener(private val activity: MessagesActivity) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = activity.messageContactAdapter.highlight(emptySet())
}

/** The messages the delete dialog asked about are no longer highlighted once it is gone. */
class DialogDismissListener(private val activity: MessagesActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) = activity.messageContactAdapter.highlight(emptySet())
}

object EmptyAction : Action {
    override fun run() {}
}

/** A cancelled transfer needs nothing more. */
object AttachmentCancelObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {}
}
