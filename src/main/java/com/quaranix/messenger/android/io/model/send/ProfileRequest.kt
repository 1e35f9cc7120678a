package com.quaranix.messenger.android.io.model.send

/** The profile's images to change; null keeps one. */
data class ProfileRequest(val avatar: String?, val cover: String?)
