/*
 * Binds a divider widget: it shows the settings' text, hiding the text view when that text is
 * blank, and sets the root's padding.
 */
package app.profile.click

import app.bindings.HomepageWidgetDividerBinding
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.applyPadding
import app.messaging.ui.setTextOrHide
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import widgets.HomepageWidget

/** A divider line with an optional text; [enabled] gives it the homepage's side margins. */
class HomepageWidgetDividerViewHolder(private val binding: HomepageWidgetDividerBinding, private val enabled: Boolean) :
    WidgetViewHolder(binding.root) {

    override fun bind(data: HomepageWidget, position: Int) {
        // The cast throws for settings of any other kind, so only divider widgets may be bound
        // here.
        binding.dividerWidgetText.setTextOrHide((data.settings as WidgetSettings.DividerWidgetSettings).text)
        if (enabled) binding.root.applyPadding(16, 8, 16, 8) else binding.root.applyPadding(0, 8, 0, 8)
    }
}
