package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quaranix.messenger.android.io.persistence.data.Attachment

/** A document shown by its name. */
class AttachmentDocs(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setAttachment(attachment: Attachment) {
        text = attachment.name
    }
}
