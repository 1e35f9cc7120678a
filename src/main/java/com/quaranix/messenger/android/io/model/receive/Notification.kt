package com.quaranix.messenger.android.io.model.receive

/**
 * A notification of the user: its text (markdown), who caused it, when (epoch millis), and what it
 * is about: the target's type ("blog" for a news article) and id, and its page on the server.
 */
data class Notification(
    val id: String,
    val text: String?,
    val authorName: String?,
    val authorAvatar: String?,
    val created: Long,
    val targetType: String?,
    val targetId: String?,
    val url: String?
)
