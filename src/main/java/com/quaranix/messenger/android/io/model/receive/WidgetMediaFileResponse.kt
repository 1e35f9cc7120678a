package com.quaranix.messenger.android.io.model.receive

/** A file of a gallery widget; [preview] marks the images shown in the widget itself. */
class WidgetMediaFileResponse(val id: String, val senderId: String, val name: String, val contentType: String, val preview: Boolean)
