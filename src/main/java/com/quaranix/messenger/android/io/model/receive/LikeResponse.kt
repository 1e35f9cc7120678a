package com.quaranix.messenger.android.io.model.receive

import model.MessageAuthor

/** One like of an item: who liked it (type "user" for a person) and their profile. */
data class LikeResponse(
    val type: String?,
    val displayName: String?,
    val firstName: String?,
    val lastName: String?,
    val author: MessageAuthor
)
