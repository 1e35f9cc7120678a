package com.quaranix.messenger.android.io.persistence.data

/** A blog article in a homepage widget's list; dates in epoch millis. */
class BlogArticle(val id: String, val title: String?, val teaser: String?, val imageUrl: String?, val published: Long?, val url: String)

/** A wiki article in a homepage widget; [modified] in epoch millis. */
class WikiArticle(
    val id: String,
    val title: String?,
    val modified: Long?,
    val senderId: String,
    val senderName: String?,
    val imageFileId: String?,
    val imageFileName: String?,
    val channelName: String?,
    val excerpt: String?,
    val path: String?,
    val url: String
) {
    val date get() = modified

    val justSenderId get() = senderId

    fun imageUrl() = "/web/senders/$senderId/documents/$imageFileId"
}

class LatestFiles(val files: List<LatestFile>?)

class LatestFile(val name: String, val modified: Long?, val url: String)
