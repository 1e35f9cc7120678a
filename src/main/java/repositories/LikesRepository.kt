package repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import likes.ItemsState
import likes.LikeItem
import likes.State
import model.LikesTarget

/** The likes of the server's items (timeline items, news, files), a page at a time. */
class LikesRepository(private val api: CoyoApiInterface) {

    private val likesState = MutableLiveData<ItemsState?>()

    val likes: LiveData<ItemsState?> get() = likesState

    suspend fun loadLikes(target: LikesTarget, page: Int) {
        likesState.value = try {
            ItemsState(State.READY_PAGE, api.getLikers(target.typeName, target.id, page, PAGE_SIZE).map(::LikeItem))
        } catch (e: Exception) {
            ItemsState(State.FAILED, errorResources = R.string.likes_load_error)
        }
    }

    /** The sender's like of the target (a type such as "timeline-item" and its id) on or off. */
    suspend fun like(targetType: String, targetId: String, senderId: String, liked: Boolean): LikeCountResponse =
        if (liked) api.like(targetType, targetId, senderId) else api.unlike(targetType, targetId, senderId)

    companion object {
        const val PAGE_SIZE = 20
    }
}
