package com.quaranix.messenger.android.io.model.send

/** What a visit that analytics counts was to. */
enum class AnalyticsEventType { PAGE }

data class AnalyticsEventRequest(val targetId: String, val type: AnalyticsEventType)
