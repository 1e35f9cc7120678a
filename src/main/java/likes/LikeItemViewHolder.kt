/*
 * Shows one row of the likes list: the liker's display name and an avatar, starting from a
 * placeholder image. For likes of type "user", a coroutine on the adapter sets the click listener
 * and avatar through bindAvatarCoroutine. Other likes get a click listener on the row and an
 * avatar built from the avatar, first name and last name.
 */
package likes

import adapter.BaseViewHolder
import adapter.ListItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.likes.LikesAdapter
import image.ImageLoader
import kotlinx.coroutines.launch
import app.timeline.ClickDispatcher
import sender.SenderSelectListener

class LikeItemViewHolder(itemView: View, val imageLoader: ImageLoader, val likesAdapter: LikesAdapter, val onClickSender: SenderSelectListener) : BaseViewHolder(itemView) {

    override fun bindTo(item: ListItem?) {
        (item as LikeItem?)?.let {
            itemView.findViewById<TextView>(R.id.itemContactSmallName).text = it.like.displayName
            // The placeholder is set on every bind, before any avatar loads, so a reused row
            // starts from it rather than from the last avatar.
            itemView.findViewById<View>(R.id.itemContactSmallAvatarInclude).findViewById<ImageView>(R.id.avatar_view_image).setImageResource(R.drawable.ic_person_placeholder)
            if (it.like.type == "user") {
                likesAdapter.launch { bindAvatarCoroutine(this@LikeItemViewHolder, it.like.author) }
            } else {
                itemView.setOnClickListener(ClickDispatcher(this@LikeItemViewHolder, it))
                imageLoader.loadAvatar(it.like.author.avatar, it.like.firstName, it.like.lastName,
                        itemView.findViewById<View>(R.id.itemContactSmallAvatarInclude).findViewById<ImageView>(R.id.avatar_view_image),
                        itemView.findViewById<View>(R.id.itemContactSmallAvatarInclude).findViewById<TextView>(R.id.avatar_view_initials_text))
            }
        }
    }
}
