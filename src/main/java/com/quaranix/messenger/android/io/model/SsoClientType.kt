package com.quaranix.messenger.android.io.model

/** The clients for which the workspace's single sign-on calls back into the app. */
enum class SsoClientType { ENGAGE }
