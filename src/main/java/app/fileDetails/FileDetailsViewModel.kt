/*
 * Starts three separate requests when built: the sender, the file's details with its comment
 * count, and its likes. A failure in one of them leaves the others running. Details and sender are
 * wrapped as Resource values, first Loading, then Success or an Error carrying the exception's
 * message. Like counts go straight into a LiveData, and their failures go to the ErrorHandler.
 * updateLike posts the server's new count, so it may be called from any thread.
 */
package app.fileDetails

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.content.ObserverDispatcher
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import errors.ErrorHandler
import storage.SharedPrefsStorage
import kotlinx.coroutines.launch
import resource.Resource
import timeline.Sender

/**
 * A sender's file with that sender, its likes and its comment count, loaded from the server when
 * the view model is made. Likes are those the user's sender sees.
 */
class FileDetailsViewModel(
    private val api: CoyoApiInterface,
    private val errorHandler: ErrorHandler,
    storage: SharedPrefsStorage,
    senderId: String,
    fileId: String
) : ViewModel() {

    val fileDetails = MutableLiveData<Resource<FileDetails>>(Resource.Loading())

    val sender = MediatorLiveData<Resource<Sender>>()

    val likeCount = MutableLiveData<LikeCountResponse>()

    val commentCount = MutableLiveData<Int>()

    init {
        // Emits Loading first, then the loaded sender or its error.
        val fetchSender = liveData {
            emit(Resource.Loading())
            emit(resourceOf { api.getSender(senderId) })
        }
        sender.addSource(fetchSender, ObserverDispatcher(this, fetchSender))
        viewModelScope.launch {
            val details = resourceOf { api.getFileDetails(senderId, fileId) }
            // The comment count is set only when the details load; after a failure it holds no
            // value.
            details.data?.let { commentCount.value = it.commentCount }
            fileDetails.value = details
        }
        viewModelScope.launch {
            try {
                likeCount.value = api.getLikes(TARGET_TYPE, fileId, storage.getSenderId())
            } catch (e: Exception) {
                errorHandler.handle(e)
            }
        }
    }

    /** Likes the file for the sender (like true) or takes the like back; may run on any thread. */
    suspend fun updateLike(targetId: String, senderId: String, like: Boolean) {
        try {
            // Uses postValue rather than setting the value, because the caller's thread is not
            // known.
            likeCount.postValue(if (like) api.like(TARGET_TYPE, targetId, senderId) else api.unlike(TARGET_TYPE, targetId, senderId))
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

    private suspend fun <T> resourceOf(load: suspend () -> T): Resource<T> =
        try {
            Resource.Success(load())
        } catch (e: Exception) {
            Resource.Error(e.message)
        }

    private companion object {
        const val TARGET_TYPE = "file"
    }
}
