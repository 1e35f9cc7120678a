package com.quaranix.messenger.android.io.model.send

import com.quaranix.messenger.android.io.persistence.data.Attachment

/** A message to post in a channel: a text, with a file uploaded to the channel or without. */
data class SendMessageRequest(val message: String, val attachment: Attachment? = null)
