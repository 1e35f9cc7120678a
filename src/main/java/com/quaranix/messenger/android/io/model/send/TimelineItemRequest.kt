/*
 * A new timeline post: its text and, if it has one, the URL of an image.
 */
package com.quaranix.messenger.android.io.model.send

data class TimelineItemRequest(val text: String, val imageUrl: String?)
