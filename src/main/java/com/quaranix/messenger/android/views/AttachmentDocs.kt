/*
 * Shows a document attachment as text: its name, and a second line once its transfer has ended in
 * success or failure.
 */
package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MediatorLiveData
import app.transfer.TransferTracker
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.Attachment

/** A document shown by its name, and below it how its download went. */
class AttachmentDocs(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /** The document's transfer, fed by the download it follows. */
    val transferState = MediatorLiveData<TransferTracker.State>()

    fun setAttachment(attachment: Attachment) {
        // Shows the name alone, which also drops any status line from an earlier transfer.
        text = attachment.name
    }

    companion object {
        /**
         * Lets Java code call this as a static method of AttachmentDocs.
         */
        @JvmStatic
        fun onStateChanged(docs: AttachmentDocs, attachment: Attachment, state: TransferTracker.State) {
            // Downloaded and Completed share one message; any other state, such as one still under
            // way, maps to null.
            val status = when (state) {
                TransferTracker.State.Downloaded, TransferTracker.State.Completed -> R.string.attachment_docs_downloaded
                TransferTracker.State.Failed -> R.string.attachment_docs_failed
                else -> null
            }
            // For a document named report.pdf whose transfer Failed, the text becomes report.pdf,
            // a line break, then the failure string.
            docs.text = if (status == null) attachment.name else "${attachment.name}\n${docs.context.getString(status)}"
        }
    }
}
