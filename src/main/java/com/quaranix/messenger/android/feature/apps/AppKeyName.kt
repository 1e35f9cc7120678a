package com.quaranix.messenger.android.feature.apps

/** The key of an app the user selected, known or not (see AppType). */
data class AppKeyName(val key: String)
