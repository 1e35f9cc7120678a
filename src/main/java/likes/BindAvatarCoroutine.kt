/*
 * Binds a liking user's row: the row gets a click listener for that user, and the user's avatar
 * loads into the image and initials views of the row's small-avatar include.
 */
package likes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quaranix.blockhouse.engage.android.R
import model.MessageAuthor
import app.timeline.ClickDispatcher

/**
 * Suspends while loadUserAvatar runs. LikeItemViewHolder.bindTo launches it on the likes adapter
 * for likes of type "user".
 */
internal suspend fun bindAvatarCoroutine(likeItemViewHolder: LikeItemViewHolder, likesUser: MessageAuthor) {
    likeItemViewHolder.itemView.setOnClickListener(ClickDispatcher(likeItemViewHolder, likesUser))
    likeItemViewHolder.imageLoader.loadUserAvatar(likesUser,
            likeItemViewHolder.itemView.findViewById<View>(R.id.itemContactSmallAvatarInclude).findViewById<ImageView>(R.id.avatar_view_image),
            likeItemViewHolder.itemView.findViewById<View>(R.id.itemContactSmallAvatarInclude).findViewById<TextView>(R.id.avatar_view_initials_text))
}
