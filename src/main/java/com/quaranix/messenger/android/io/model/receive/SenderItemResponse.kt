package com.quaranix.messenger.android.io.model.receive

/** A sender as a header shows it; target is the server-relative path of its page. */
data class SenderItemResponse(
    val id: String,
    val slug: String?,
    val displayName: String?,
    val typeName: String?,
    val avatarUrl: String?,
    val coverUrl: String?,
    val color: String?,
    val active: Boolean,
    val external: Boolean,
    val target: String?,
    val subscribable: Boolean
)
