package com.quaranix.messenger.android.feature.home.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.feeds.CommentsSentCallback
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.CommentResponse
import com.quaranix.messenger.android.io.model.send.CommentRequest
import errors.ErrorHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.LikesTarget

/** The comments on one target, a type such as "file" with its id: loads them and posts new ones. */
class CommentsViewModel(private val api: CoyoApiInterface, private val errorHandler: ErrorHandler) : ViewModel(), CoroutineScope {

    override val coroutineContext get() = viewModelScope.coroutineContext

    val comments = MutableLiveData<List<CommentResponse>>()

    private var targetType = ""
    private var targetId = ""

    /** Whose likes a tap on the like count shows: the target's, or one given before the target is known. */
    var likesTarget = LikesTarget("", "")

    fun setTarget(type: String, id: String) {
        if (type == targetType && id == targetId) return
        targetType = type
        targetId = id
        likesTarget = LikesTarget(type, id)
        launch { load() }
    }

    /** Posts the comment on the target; once it is stored, onSuccess runs and the comments load again. */
    suspend fun postComment(text: String, onSuccess: CommentsSentCallback) {
        try {
            api.postComment(targetType, targetId, CommentRequest(text))
            onSuccess()
            load()
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

    private suspend fun load() {
        try {
            comments.value = api.getComments(targetType, targetId)
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }
}
