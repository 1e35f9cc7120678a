/*
 * Renders a text widget's markdown with Markwon into a TextView, and routes link taps in that text
 * to the URL navigator through onLinkClicked.
 */
package app.profile.click

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.channeldetails.LinkMessageClickedHandler
import widgets.HomepageWidget
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.setLinkHandler
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import io.noties.markwon.Markwon
import navigation.UrlNavigator

class TextViewHolder(view: View,
                     private val markwon: Markwon,
                     private val urlNavigator: UrlNavigator) : WidgetViewHolder(view),
    LinkMessageClickedHandler {


    override fun bindWidget(widget: HomepageWidget, itemIndex: Int) {
        // The settings must be TextWidgetSettings or this cast throws.
        val settings = widget.settings as WidgetSettings.TextWidgetSettings

        // The text view is looked up on every bind rather than kept in a field.
        val tv = itemView.findViewById<TextView>(R.id.textWidgetText)

        // A widget without text shows none, not the text of the widget bound before.
        tv.text = null
        settings.text?.let { text ->
            tv.text = markwon.toMarkdown(text)
            // Registers this holder as the link handler, which is how taps reach onLinkClicked.
            tv.setLinkHandler(null, this, itemView)
            // The link colour is the action_color resource, resolved against the text view's
            // context.
            tv.setLinkTextColor(ContextCompat.getColor(tv.context, R.color.action_color))
        }
    }

    override fun onLinkClicked(url: String) {
        urlNavigator.openUrl(url)
    }
}
