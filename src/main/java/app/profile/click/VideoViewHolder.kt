/*
 * Binds a video widget: an optional title and description, inset padding, and a click handler on
 * the preview image. For a Video state with a URL, it also sizes the preview to a 16:9 box across
 * the screen width and loads the image. Every view is found by id on each bind. The title,
 * description and padding are set in both branches, so a recycled holder does not keep the
 * previous widget's layout.
 */
package app.profile.click

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import widgets.HomepageWidget
import widgets.WidgetState
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.screenWidth
import app.timeline.ClickDispatcher
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import image.ImageLoader
import kotlin.coroutines.CoroutineContext

class VideoViewHolder(view: View,
                      val navigator: Navigator,
                      private val imageLoader: ImageLoader,
                      private val coroutineCtx: CoroutineContext,
                      private val inset: Boolean) : WidgetViewHolder(view) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun bindWidget(widget: HomepageWidget, itemIndex: Int) {
        val settings = widget.settings as WidgetSettings.VideoWidgetSettings

        // The title shows only when it is non-null and not blank; a whitespace-only title is
        // hidden.
        if (settings.title != null && settings.title.isNotBlank()) {
            itemView.findViewById<TextView>(R.id.videoWidgetTitle).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.videoWidgetTitle).text = settings.title

        } else {
            itemView.findViewById<TextView>(R.id.videoWidgetTitle).visibility = View.GONE
        }

        if (settings.description != null && settings.description.isNotBlank()) {
            itemView.findViewById<TextView>(R.id.videoWidgetDescription).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.videoWidgetDescription).text = settings.description

        } else {
            itemView.findViewById<TextView>(R.id.videoWidgetDescription).visibility = View.GONE
        }

        if(inset) {
            // Inset cards get 16 dp of left and right content padding, others none.
            itemView.findViewById<CardView>(R.id.videoWidgetContainer).setContentPadding(16.dpToPx(), 0, 16.dpToPx(), 0)
        } else {
            itemView.findViewById<CardView>(R.id.videoWidgetContainer).setContentPadding(0, 0, 0, 0)
        }


        // The handler is set on every bind whatever the state, and it receives the settings and
        // this holder.
        itemView.findViewById<AppCompatImageView>(R.id.videoWidgetPreviewImage).setOnClickListener(ClickDispatcher(settings, this))

        // Only a Video state touches the preview; other states leave its size and image as they
        // were.
        when (val state = widget.state) {
            is WidgetState.Video -> {
                val url = state.url

                // A null or blank URL leaves the preview unchanged.
                if (url != null && url.isNotBlank()) {
                    val screen = itemView.context.screenWidth()

                    // Preview keeps a 16:9 aspect ratio
                    val multiplier = 0.5625f

                    // Example: a 1080 px wide screen gives 1080 × 0.5625 = 607.5, truncated to 607
                    // px. The height uses the full screen width even when inset padding applies.
                    itemView.findViewById<AppCompatImageView>(R.id.videoWidgetPreviewImage).layoutParams.height = (screen * multiplier).toInt()

                    imageLoader.load(url.resolveUrl()).into(itemView.findViewById<AppCompatImageView>(R.id.videoWidgetPreviewImage))
                }
            }
        }

    }
}
