/*
 * A device's name and its push token, sent to register the device.
 */
package com.quaranix.messenger.android.io.model.send

data class RegisterDeviceRequest(val deviceName: String, val pushToken: String)
