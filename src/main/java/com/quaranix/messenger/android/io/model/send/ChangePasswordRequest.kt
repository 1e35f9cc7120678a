/*
 * The user's current password and the new one to set in its place.
 */
package com.quaranix.messenger.android.io.model.send

data class ChangePasswordRequest(val oldPassword: String, val newPassword: String)
