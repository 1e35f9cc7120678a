package com.quaranix.messenger.android.io.model.receive

/** An app of the workspace as the server lists it: its key (e.g. "timeline") and its name, if it has one. */
data class AppResponse(val key: String?, val displayName: String?)
