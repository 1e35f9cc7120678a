package com.quaranix.messenger.android.io.model.receive

data class BackendVersionResponse(val version: String)
