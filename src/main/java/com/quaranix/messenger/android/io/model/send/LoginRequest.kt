/*
 * The user name and password that are sent to sign in.
 */
package com.quaranix.messenger.android.io.model.send

data class LoginRequest(val username: String, val password: String)
