package files

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/** Uploads of attachments: each runs as a child of one job, so all can be cancelled at once. */
class FileUploader {

    private val uploads = SupervisorJob()

    fun cancelUploads() = uploads.cancelChildren()
}
