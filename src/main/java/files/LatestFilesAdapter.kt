/*
 * Feeds the widget list from a mutable list that the caller fills, showing each file's name with
 * its formatted modification date as the subtitle.
 */
package files

import android.view.View
import app.homepage.widget.WidgetListAdapter
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.LatestFile
import util.DateFormatUtils

/** The files changed last, with their date; a tap opens the file. */
class LatestFilesAdapter(private val navigator: Navigator) : WidgetListAdapter<LatestFile>() {

    val files = mutableListOf<LatestFile>()

    override val rows get() = files

    override fun title(item: LatestFile) = item.name

    /**
     * A file with no modification date gets a null subtitle.
     */
    override fun subtitle(item: LatestFile, row: View) = item.modified?.let { DateFormatUtils.format(it) }

    override fun open(item: LatestFile) = navigator.openUrl(item.url)
}
