package app.timeline

import android.view.View
import app.profile.click.ImageWidgetViewHolder

/** A long click on an image widget opens the image itself. */
class LinkLongClickListener(private val holder: ImageWidgetViewHolder, private val imageUrl: String) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        holder.urlNavigator.openUrl(imageUrl)
        return true
    }
}
