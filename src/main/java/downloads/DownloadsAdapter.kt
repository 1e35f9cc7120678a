/*
 * Feeds the widget list from a mutable list that the caller fills; each row shows the download's
 * name and no subtitle.
 */
package downloads

import android.view.View
import app.homepage.widget.WidgetListAdapter
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.Download

/** A downloads widget's files; a tap opens the download. */
class DownloadsAdapter(private val navigator: Navigator) : WidgetListAdapter<Download>() {

    val items = mutableListOf<Download>()

    override val rows get() = items

    /**
     * Falls back to the URL when the download has no name.
     */
    override fun title(item: Download) = item.name ?: item.url

    override fun subtitle(item: Download, row: View): String? = null

    override fun open(item: Download) = navigator.openUrl(item.url)
}
