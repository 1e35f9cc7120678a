package com.quaranix.messenger.android.io.model.receive

/** The likes of a file or article: how many, and whether the asking sender is one of them. */
data class LikeCountResponse(val count: Int, val likedBySender: Boolean)
