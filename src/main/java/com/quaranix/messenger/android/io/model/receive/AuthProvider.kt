package com.quaranix.messenger.android.io.model.receive

/** A way to sign in that the workspace offers besides user name and password. */
data class AuthProvider(val slug: String)
