package com.quaranix.messenger.android.io.model.send

/** auto: the subscription comes from the user's taking part, not from their choice. */
data class PageSubscriptionRequest(val auto: Boolean)
