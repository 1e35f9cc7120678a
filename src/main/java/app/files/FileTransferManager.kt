package app.files

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.transfer.TransferTracker
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.data.Attachment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Downloads of attachments into the app's files: each runs as a child of one job, so all can be
 * cancelled at once. Each attachment has one transfer state: Available on the server, none while it
 * comes, Downloaded on the device, Failed or Stopped when its download broke off.
 */
class FileTransferManager(private val api: CoyoApiInterface, private val context: Context) {

    private val transfers = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + transfers)
    private val directory = File(context.filesDir, "attachments")
    private val states = HashMap<String, MutableLiveData<TransferTracker.State>>()

    /** The running transfer of each attachment, by its id. */
    val transferJobs = HashMap<String, Job>()

    fun cancelAllTransfers() = transfers.cancelChildren()

    /** The device's copy of the attachment. */
    fun fileOf(attachment: Attachment) = File(directory, attachment.id)

    fun stateOf(attachment: Attachment): LiveData<TransferTracker.State> = states.getOrPut(attachment.id) {
        MutableLiveData(if (fileOf(attachment).exists()) TransferTracker.State.Downloaded else TransferTracker.State.Available)
    }

    /** Fetches the attachment unless it is on the device or on its way; answers its state. */
    fun download(attachment: Attachment): LiveData<TransferTracker.State> {
        val state = stateOf(attachment) as MutableLiveData
        if (state.value != TransferTracker.State.Downloaded && transferJobs[attachment.id]?.isActive != true) {
            state.value = null
            transferJobs[attachment.id] = scope.launch {
                state.value = try {
                    withContext(Dispatchers.IO) {
                        val part = File(directory.apply { mkdirs() }, "${attachment.id}.part")
                        api.downloadFile(attachment.url.orEmpty()).byteStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                        part.renameTo(fileOf(attachment))
                    }
                    TransferTracker.State.Downloaded
                } catch (e: CancellationException) {
                    TransferTracker.State.Stopped
                } catch (e: Exception) {
                    TransferTracker.State.Failed
                }
            }
        }
        return state
    }

    /** Fetches the attachment unless it is on the device; then done learns whether it is there. */
    fun whenDownloaded(attachment: Attachment, owner: LifecycleOwner, done: (Boolean) -> Unit) {
        val state = download(attachment)
        state.observe(owner, object : Observer<TransferTracker.State?> {
            override fun onChanged(value: TransferTracker.State?) {
                if (value == null) return
                state.removeObserver(this)
                done(value == TransferTracker.State.Downloaded)
            }
        })
    }

    /** Shows the device's copy of the attachment in an app that opens its type. */
    fun viewIntent(attachment: Attachment): Intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(FileProvider.getUriForFile(context, "${context.packageName}.files", fileOf(attachment)), attachment.contentType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
}
