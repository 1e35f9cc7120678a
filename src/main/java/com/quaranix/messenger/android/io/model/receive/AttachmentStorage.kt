package com.quaranix.messenger.android.io.model.receive

/** Where a file is kept on the server. */
enum class AttachmentStorage { LOCAL_FILE_LIBRARY }
