package com.quaranix.messenger.android.io.model.send

/** What a visit that analytics counts was to. */
enum class AnalyticsEventType { PAGE }
