package com.quaranix.messenger.android.io.model.receive

/** A comment on a file or article; created in epoch millis. */
data class CommentResponse(val id: String, val authorName: String?, val message: String, val created: Long)
