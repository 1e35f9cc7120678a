/*
 * Binds a notification row. The avatar loader falls back to the author's initial, the text is
 * rendered as Markdown, and the creation time is shortened for display.
 */
package notifications

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.BaseViewHolder
import adapter.ListItem
import app.dates.formatShort
import com.quaranix.blockhouse.engage.android.R
import image.ImageLoader
import io.noties.markwon.Markwon

/** A notification: who caused it (avatar or initial), its text (markdown) and when. */
class NotificationViewHolder(
    view: View,
    private val imageLoader: ImageLoader,
    resources: Resources,
    private val markwon: Markwon
) : BaseViewHolder(view) {

    override fun bind(item: ListItem?) {
        // Any other kind of item, or null, leaves the row as it was last bound.
        val notification = (item as? NotificationListItem)?.item ?: return
        imageLoader.loadAvatar(notification.authorAvatar, notification.authorName, null,
            view.findViewById<ImageView>(R.id.notificationAvatar), view.findViewById<TextView>(R.id.notificationInitial))
        // orEmpty turns a null text into an empty one, so the view is cleared.
        markwon.setMarkdown(view.findViewById(R.id.notificationText), notification.text.orEmpty())
        view.findViewById<TextView>(R.id.notificationTime).text = formatShort(notification.created)
    }
}
