package files

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.data.Attachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import java.net.URLConnection

/** Uploads of attachments: each runs as a child of one job, so all can be cancelled at once. */
class FileUploader(private val api: CoyoApiInterface, private val context: Context) {

    private val uploads = SupervisorJob()

    /** Where uploads run: on the main thread, their reading and sending on io threads. */
    val scope = CoroutineScope(Dispatchers.Main + uploads)

    fun cancelUploads() = uploads.cancelChildren()

    /** The name the picker gives the file, else the last part of its path. */
    fun nameOf(uri: Uri): String? = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { cursor -> cursor.takeIf { it.moveToFirst() }?.getString(0) } ?: uri.lastPathSegment

    /** Uploads the file of the uri (a path where it has no scheme) to the channel, or with none for a timeline post; answers the server's attachment. */
    suspend fun upload(channelId: String?, uri: Uri, name: String): Attachment = withContext(Dispatchers.IO) {
        val file = read(uri, name)
        if (channelId == null) api.uploadTimelineFile(name, file) else api.uploadFile(channelId, name, file)
    }

    /** Uploads the image of the uri for the user's profile; answers its address on the server. */
    suspend fun uploadProfileImage(userId: String, uri: Uri): String = withContext(Dispatchers.IO) {
        api.uploadProfileImage(userId, read(uri, uri.lastPathSegment.orEmpty())).url!!
    }

    /** The file of the uri (a path where it has no scheme), typed by the resolver, else by its name. */
    private fun read(uri: Uri, name: String): RequestBody {
        val resolver = context.contentResolver
        val source = if (uri.scheme == null) uri.buildUpon().scheme("file").build() else uri
        val bytes = checkNotNull(resolver.openInputStream(source)) { "Can't read $uri" }.use { it.readBytes() }
        val type = resolver.getType(source) ?: URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"
        return RequestBody.create(MediaType.parse(type), bytes)
    }
}
