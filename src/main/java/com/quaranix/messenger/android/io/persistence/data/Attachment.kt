package com.quaranix.messenger.android.io.persistence.data

/** A file attached to a message, or picked to go with the next one; size in bytes. */
data class Attachment(val id: String, val name: String? = null, val uri: String? = null, val size: Long? = null) {
    companion object {
        /** The pending list's entry that stands for "add a file"; it is never sent or deleted. */
        @JvmField
        val PLACEHOLDER = Attachment("placeholder")

        @JvmField
        val EMPTY = Attachment("")
    }
}
