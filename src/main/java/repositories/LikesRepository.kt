package repositories

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse

/** The likes of the server's items (timeline items, news, files). */
class LikesRepository(private val api: CoyoApiInterface) {

    suspend fun like(targetId: String, liked: Boolean): LikeCountResponse =
        if (liked) api.like(targetId) else api.unlike(targetId)
}
