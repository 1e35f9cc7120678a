package app.messaging.ui

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import app.transfer.TransferTracker
import attachment.AttachmentIcons
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.Attachment
import model.MessageAuthor
import org.jetbrains.anko.dip

/** A file's chat row: its type's icon and its name in a full-width bubble, and a button to download it, retry or resend. */
class AttachmentView(
    context: Context,
    onAvatarClicked: (MessageAuthor) -> Unit,
    onLinkClicked: (String) -> Unit
) : LinearMessageView(context, null, onAvatarClicked, onLinkClicked) {

    val nameView = TextView(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        compoundDrawablePadding = dip(8)
    }
    val downloadButton = Button(context)

    init {
        messageBubble.addView(nameView)
        messageBubble.addView(downloadButton)
    }

    fun setAttachment(attachment: Attachment) {
        nameView.text = attachment.name
        nameView.setCompoundDrawablesWithIntrinsicBounds(AttachmentIcons.iconOf(attachment), 0, 0, 0)
    }

    /** Download while the file is on the server only, Retry once that failed; no button while it comes or once it is here. */
    fun setFileTransferStatus(state: TransferTracker.State?) {
        downloadButton.visible = state != null && state != TransferTracker.State.Downloaded && state != TransferTracker.State.Completed
        downloadButton.setText(if (state == TransferTracker.State.Failed) R.string.messaging_retry else R.string.messaging_download)
    }

    /** For a message that the server refused: the button sends it again. */
    fun showResend() {
        downloadButton.visible = true
        downloadButton.setText(R.string.messaging_resend)
    }
}
