package com.quaranix.messenger.android.io.model.receive

/** A target's likes after a like or unlike: how many, and whether the user's own like is among them. */
data class LikeCountResponse(val count: Int, val likedBySender: Boolean)
