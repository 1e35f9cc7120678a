/*
 * Shows a headline widget by casting the widget's settings to headline settings and putting their
 * headline text into the headlineText view each time the holder is bound.
 */
package app.profile.click

import android.view.View
import android.widget.TextView
import app.homepage.widget.WidgetViewHolder
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import widgets.HomepageWidget

class HeadlineWidgetViewHolder(view: View) : WidgetViewHolder(view) {

    override fun bind(widget: HomepageWidget, position: Int) {
        val settings = widget.settings as WidgetSettings.HeadlineWidgetSettings
        val headlineTextView: TextView = itemView.findViewById<TextView>(R.id.headlineText)
        headlineTextView.text = settings.headline
    }
}
