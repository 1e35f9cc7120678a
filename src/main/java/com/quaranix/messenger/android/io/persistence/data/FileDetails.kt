package com.quaranix.messenger.android.io.persistence.data

/**
 * A file in a sender's documents; modified in epoch millis, downloadPath relative to the server.
 * The permissions say whether the user may comment on and like it.
 */
data class FileDetails(
    val id: String,
    val senderId: String,
    val name: String,
    val description: String?,
    val contentType: String?,
    val size: Long?,
    val modified: Long,
    val downloadPath: String,
    val permissions: Permissions?,
    val commentCount: Int
) {
    data class Permissions(val comment: Boolean?, val like: Boolean?)

    fun toAttachment() = Attachment(id = id, senderId = senderId, name = name, contentType = contentType, size = size, url = downloadPath)
}
