package com.quaranix.messenger.android.io.model.send

/** A text message to post in a channel. */
data class SendMessageRequest(val message: String)
