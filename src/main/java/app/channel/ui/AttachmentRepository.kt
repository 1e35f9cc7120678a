package app.channel.ui

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.FileUpload
import app.transfer.TransferTracker
import com.quaranix.messenger.android.io.persistence.data.Attachment
import files.FileUploader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The files picked to go with the next message: each is uploaded to the channel as soon as it is picked. */
class AttachmentRepository(private val channelId: String, private val uploader: FileUploader) {
    val pending = MutableLiveData<List<FileUpload>>(emptyList())
    private val jobs = HashMap<Attachment, Job>()

    fun add(attachment: Attachment) = upload(FileUpload(attachment))

    /** Uploads the file (again); its state is Completed or Failed once that is over. */
    fun upload(upload: FileUpload) {
        val attachment = upload.attachment
        put(FileUpload(attachment))
        jobs[attachment] = uploader.scope.launch {
            val uploaded = try {
                uploader.upload(channelId, Uri.parse(attachment.uri), attachment.name ?: attachment.id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            put(FileUpload(attachment, if (uploaded == null) TransferTracker.State.Failed else TransferTracker.State.Completed, uploaded))
        }
    }

    private fun put(upload: FileUpload) {
        val list = pending.value.orEmpty()
        val index = list.indexOfFirst { it.attachment == upload.attachment }
        pending.value = if (index < 0) list + upload else list.toMutableList().apply { set(index, upload) }
    }

    fun delete(attachment: Attachment): LiveData<Attachment> {
        jobs.remove(attachment)?.cancel()
        pending.value = pending.value.orEmpty().filter { it.attachment != attachment }
        return MutableLiveData(attachment)
    }

    /** Stops the file's upload; it stays in the list, to be uploaded again or removed. */
    fun cancel(attachment: Attachment): LiveData<Attachment> {
        jobs.remove(attachment)?.cancel()
        put(FileUpload(attachment, TransferTracker.State.Cancelled))
        return MutableLiveData(attachment)
    }

    /** Takes the uploaded files out of the list, to go with the message being sent. */
    fun takeUploaded(): List<Attachment> {
        val (uploaded, rest) = pending.value.orEmpty().partition { it.uploaded != null }
        pending.value = rest
        return uploaded.mapNotNull { it.uploaded }
    }
}
