/*
 * Binds a homepage callout widget. Its markdown text is rendered with Markwon into one text view,
 * and links in it are bound so taps reach onLinkClicked and open through the UrlNavigator. The
 * alert type picks the background and text colour.
 */
package app.profile.click

import androidx.core.content.ContextCompat
import app.bindings.CalloutWidgetBinding
import app.channeldetails.LinkMessageClickedHandler
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.applyPadding
import app.messaging.ui.bindLinks
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.CalloutAlertType
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import io.noties.markwon.Markwon
import navigation.UrlNavigator
import widgets.HomepageWidget

class CalloutWidgetViewHolder(private val binding: CalloutWidgetBinding,
                              private val markwon: Markwon,
                              private val urlNavigator: UrlNavigator,
                              private val hasPadding:Boolean)
    : WidgetViewHolder(binding.root),
        LinkMessageClickedHandler {

    override fun bind(widget: HomepageWidget, position: Int) {
        // Casting fails with a ClassCastException for non-callout settings.
        val settings = widget.settings as WidgetSettings.CalloutWidgetSettings

        binding.calloutText.also {
            // When text is null the view is left as it was, including padding, links and colours
            // from an earlier bind.
            settings.text?.let { text ->

                if (hasPadding) {
                    it.applyPadding(16, 0, 16, 0)
                } else {
                    it.applyPadding(0, 0, 0, 0)
                }

                it.text = markwon.toMarkdown(text)
                // This holder acts as the link handler, so taps on rendered links reach
                // onLinkClicked below.
                it.bindLinks(null, this, itemView)
                it.setLinkTextColor(ContextCompat.getColor(it.context, R.color.action_color))

                // Each alert type pairs a background drawable with a matching text colour;
                // unlisted types keep whatever background and colour the view already had.
                when (settings.type) {
                    CalloutAlertType.ALERT_SUCCESS -> {
                        it.setBackgroundResource(R.drawable.callout_widget_succes_background)
                        it.setTextColor(ContextCompat.getColor(it.context, R.color.g500))
                    }
                    CalloutAlertType.ALERT_INFO -> {
                        it.setBackgroundResource(R.drawable.callout_widget_info_background)
                        it.setTextColor(ContextCompat.getColor(it.context, R.color.b500))
                    }
                    CalloutAlertType.ALERT_WARNING -> {
                        it.setBackgroundResource(R.drawable.callout_widget_warning_background)
                        it.setTextColor(ContextCompat.getColor(it.context, R.color.o500))

                    }
                    CalloutAlertType.ALERT_DANGER -> {
                        it.setBackgroundResource(R.drawable.callout_widget_danger_background)
                        it.setTextColor(ContextCompat.getColor(it.context, R.color.b2600))
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Opens the tapped link through the UrlNavigator, with no further checks on the URL.
     */
    override fun onLinkClicked(url: String) {
        urlNavigator.open(url)
    }

}
