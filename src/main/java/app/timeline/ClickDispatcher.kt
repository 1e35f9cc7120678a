package app.timeline

import android.net.Uri
import android.view.View
import app.profile.click.ButtonWidgetViewHolder
import app.profile.click.ImageWidgetViewHolder
import app.profile.click.VideoViewHolder
import app.widgets.teaser.TeaserSlideViewHolder
import com.quaranix.messenger.android.io.persistence.data.TeaserSlide
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings

/** Click listeners of several screens: each constructor is one of them, run by [onClick]. */
class ClickDispatcher private constructor(private val owner: Any, private val captured: Any) : View.OnClickListener {

    /** An image widget opens its link. */
    constructor(holder: ImageWidgetViewHolder, settings: WidgetSettings.ImageWidgetSettings) : this(holder as Any, settings)

    /** A video widget plays its video. */
    constructor(settings: WidgetSettings.VideoWidgetSettings, holder: VideoViewHolder) : this(holder as Any, settings)

    /** A button widget opens its target. */
    constructor(settings: WidgetSettings.ButtonWidgetSettings, holder: ButtonWidgetViewHolder) : this(holder as Any, settings)

    /** A teaser slide opens its link. */
    constructor(slide: TeaserSlide, holder: TeaserSlideViewHolder) : this(holder as Any, slide)

    override fun onClick(view: View) {
        when (owner) {
            is ImageWidgetViewHolder -> (captured as WidgetSettings.ImageWidgetSettings).link?.let { owner.urlNavigator.openUrl(it) }
            is VideoViewHolder -> (captured as WidgetSettings.VideoWidgetSettings).url?.let { owner.navigator.openUrl(it) }
            is ButtonWidgetViewHolder -> (captured as WidgetSettings.ButtonWidgetSettings).url?.let { openButtonTarget(owner, it) }
            is TeaserSlideViewHolder -> (captured as TeaserSlide).link?.let { owner.urlNavigator.openUrl(it) }
        }
    }

    /** A target on the workspace's own domain opens as a page of the server the app talks to. */
    private fun openButtonTarget(holder: ButtonWidgetViewHolder, url: String) =
        holder.urlNavigator.openUrl(if (Uri.parse(url).host == holder.domain) url.substringAfter(holder.domain) else url)
}
