package com.quaranix.messenger.android.io.model.receive

/** The server's version and the optional features it has switched on (see FeatureManager). */
data class BackendVersionResponse(val version: String, val features: List<String>)
