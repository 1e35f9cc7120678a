package app.files

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/** Downloads of attachments: each runs as a child of one job, so all can be cancelled at once. */
class FileTransferManager {

    private val transfers = SupervisorJob()

    /** The running transfer of each attachment, by its id. */
    val transferJobs = HashMap<String, Job>()

    fun cancelAllTransfers() = transfers.cancelChildren()
}
