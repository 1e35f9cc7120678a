/*
 * The server's answer to a sign-in: the access token, the user's id, and whether the password must
 * be changed.
 */
package com.quaranix.messenger.android.io.model.receive

data class LoginResponse(val accessToken: String, val userId: String, val passwordChangeRequired: Boolean)
