/*
 * The single sign-on settings of the workspace: the names of the client types it supports, or
 * null.
 */
package com.quaranix.messenger.android.io.model.receive

data class SsoSettings(val supportedClientTypes: List<String>?)
