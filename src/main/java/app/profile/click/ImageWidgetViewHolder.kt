/*
 * Binds an image widget. It sizes the card to a third of the screen width, loads the sender's
 * document image with a center crop, and sets padding, link indicator and click handlers from the
 * settings. Each of these properties is set in both branches of its check, so a holder reused for
 * another widget carries nothing over from its last bind.
 */
package app.profile.click

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.screenWidth
import app.timeline.ClickDispatcher
import app.timeline.LinkLongClickListener
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import image.ImageLoader
import navigation.UrlNavigator
import util.DateFormatUtils
import widgets.HomepageWidget

class ImageWidgetViewHolder(
    view: View,
    val imageLoader: ImageLoader,
    val urlNavigator: UrlNavigator,
    val navigator: Navigator,
    val isInSingleColumn: Boolean
) : WidgetViewHolder(view) {

    override fun bind(widget: HomepageWidget, position: Int) {
        val screenWidth = screenWidth(itemView.context)
        // Height is one third of the screen width, so a 1080 px wide screen gives a 360 px tall
        // card.
        val height = 0.33333334f * screenWidth
        itemView.layoutParams.height = height.toInt()

        val settings = widget.settings as WidgetSettings.ImageWidgetSettings
        // The same URL goes to the long-click listener below, so the loaded image and the long
        // click refer to one document.
        val imageUrl = "/web/senders/${settings.senderId}/documents/${settings.documentId}?type=XL"
        imageLoader
            .load(imageUrl)
            .centerCrop().into(itemView.findViewById<AppCompatImageView>(R.id.imageWidgetImage))
        if (isInSingleColumn) {
            itemView.findViewById<CardView>(R.id.imageWidgetContainer).setContentPadding(
                DateFormatUtils.dpToPx(16),
                0,
                DateFormatUtils.dpToPx(16),
                0
            )
        } else {
            itemView.findViewById<CardView>(R.id.imageWidgetContainer).setContentPadding(0, 0, 0, 0)
        }
        if (!settings.link.isNullOrBlank()) {
            itemView.findViewById<AppCompatImageView>(R.id.imageWidgetExternalLinkIndicator).visibility =
                View.VISIBLE
            itemView.findViewById<CardView>(R.id.imageWidgetContainer)
                .setOnClickListener(ClickDispatcher(this, settings))
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.imageWidgetExternalLinkIndicator).visibility =
                View.GONE
            // Clearing the listener matters when the view was last bound to a widget that had a
            // link.
            itemView.findViewById<CardView>(R.id.imageWidgetContainer).setOnClickListener(null)
        }

        itemView.findViewById<CardView>(R.id.imageWidgetContainer).setOnLongClickListener(
            LinkLongClickListener(this, imageUrl)
        )
    }
}
