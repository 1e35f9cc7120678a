package com.quaranix.messenger.android.io.persistence.data

import com.quaranix.messenger.android.io.model.AttachmentType
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage

/**
 * A file attached to a message or shown in a widget, or picked to go with the next message; size
 * in bytes, [url] the server's path to the file, [uri] the device's copy.
 */
data class Attachment(
    val id: String,
    val fileId: String? = null,
    val senderId: String? = null,
    val name: String? = null,
    val contentType: String? = null,
    val type: AttachmentType? = null,
    val size: Long? = null,
    val width: Long = 0,
    val height: Long = 0,
    val url: String? = null,
    val previewImageUrl: String? = null,
    val documentId: String? = null,
    val storage: AttachmentStorage? = null,
    val uri: String? = null
) {
    companion object {
        /** The pending list's entry that stands for "add a file"; it is never sent or deleted. */
        @JvmField
        val PLACEHOLDER = Attachment("placeholder")

        @JvmField
        val EMPTY = Attachment("")
    }
}
