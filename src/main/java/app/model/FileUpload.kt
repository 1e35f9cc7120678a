package app.model

import com.quaranix.messenger.android.io.persistence.data.Attachment

/** A picked file on its way to the server. */
data class FileUpload(val attachment: Attachment)
