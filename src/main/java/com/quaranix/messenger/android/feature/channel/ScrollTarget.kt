package com.quaranix.messenger.android.feature.channel

/** Where a chat's list scrolls to. */
enum class ScrollTarget { SCROLL_TO_LAST_MESSAGE, SCROLL_TO_FIRST_UNREAD_MESSAGE }
