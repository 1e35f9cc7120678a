package app.widgets.teaser

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import storage.SharedPrefsStorage
import image.ImageLoader
import navigation.UrlNavigator

/** One slide of a teaser; [scrollingAllowedHandler] pauses the teaser's autoplay while the slide is touched. */
@Suppress("UNUSED_PARAMETER")
class TeaserSlideViewHolder(
    view: View,
    val imageLoader: ImageLoader,
    val urlNavigator: UrlNavigator,
    sharedPrefsStorage: SharedPrefsStorage,
    val slideCount: Int,
    val scrollingAllowedHandler: (Boolean) -> Unit
) : RecyclerView.ViewHolder(view) {

    val containerView: View get() = itemView
}
