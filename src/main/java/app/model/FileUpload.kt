package app.model

import app.transfer.TransferTracker
import com.quaranix.messenger.android.io.persistence.data.Attachment

/** A picked file on its way to the server: no state while it goes, then the server's copy once Completed. */
data class FileUpload(val attachment: Attachment, val state: TransferTracker.State? = null, val uploaded: Attachment? = null)
