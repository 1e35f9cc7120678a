package com.quaranix.messenger.android.feature.home.news

/** Whose feed a screen shows: the user's own personal timeline, or the timeline of one user. */
enum class FeedType { PERSONAL_TIMELINE, USER_TIMELINE }
