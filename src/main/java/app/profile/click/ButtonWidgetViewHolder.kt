/*
 * Binds a homepage button widget. It reads the widget's button settings and routes clicks through
 * a ClickDispatcher built from those settings and this holder. When the settings carry text, it
 * shows that text with horizontal padding chosen by hasPadding, and the button type picks the
 * background and text colour.
 */
package app.profile.click

import androidx.core.content.ContextCompat
import app.bindings.ButtonWidgetBinding
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.applyPadding
import app.messaging.ui.setClickHandler
import app.timeline.ClickDispatcher
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.ButtonType
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import navigation.UrlNavigator
import widgets.HomepageWidget

class ButtonWidgetViewHolder(private val binding: ButtonWidgetBinding,
                             val urlNavigator: UrlNavigator,
                             val domain: String,
                             private val hasPadding: Boolean)
    : WidgetViewHolder(binding.root) {

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind(widget: HomepageWidget, position: Int) {
        // The cast throws a ClassCastException for any other settings type, so this holder must
        // only be bound to button widgets.
        val settings = widget.settings as WidgetSettings.ButtonWidgetSettings

        val button = binding.button

        // The click handler is attached before the text check, so the button stays clickable even
        // when the settings have no text.
        button.setClickHandler(ClickDispatcher(settings, this))

        // With null text nothing below runs, so a recycled button keeps the text, padding and
        // colours it showed before.
        settings.text?.let {
            button.text = it

            if (hasPadding) {
                button.applyPadding(16, 0, 16, 0)
            } else {
                button.applyPadding(0, 0, 0, 0)
            }

            // Default buttons get a neutral text colour, and every other listed type uses white
            // text on its own background; unlisted types leave the previous styling in place.
            when (settings.type) {
                ButtonType.BTN_DEFAULT -> {
                    button.setBackgroundResource(R.drawable.button_widget_default_background)
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.n600))
                }
                ButtonType.BTN_DANGER -> {
                    button.setBackgroundResource(R.drawable.button_widget_danger_background)
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
                }
                ButtonType.BTN_INFO -> {
                    button.setBackgroundResource(R.drawable.button_widget_info_background)
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
                }
                ButtonType.BTN_PRIMARY -> {
                    button.setBackgroundResource(R.drawable.button_widget_primary_background)
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
                }
                ButtonType.BTN_SUCCESS -> {
                    button.setBackgroundResource(R.drawable.button_widget_succes_background)
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
                }
                ButtonType.BTN_WARNING -> {
                    button.setBackgroundResource(R.drawable.button_widget_warning_background)
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
                }
                else -> {}
            }
        }

    }
}
