/*
 * Shows bookmark links in a widget list. Callers fill the mutable items list, rows hands out that
 * same list, and a tap passes the bookmark's url to the URL navigator.
 */
package bookmarks

import android.view.View
import app.homepage.widget.WidgetListAdapter
import com.quaranix.messenger.android.io.persistence.data.Bookmark
import storage.SharedPrefsStorage
import navigation.UrlNavigator

/** A bookmarks widget's links; a tap opens the link. */
@Suppress("UNUSED_PARAMETER")
class BookmarksAdapter(private val urlNavigator: UrlNavigator, sharedPrefsStorage: SharedPrefsStorage) :
    WidgetListAdapter<Bookmark>() {

    val items = mutableListOf<Bookmark>()

    override val rows get() = items

    /**
     * A bookmark without a title shows its url twice, as both title and subtitle.
     */
    override fun title(item: Bookmark) = item.title ?: item.url

    override fun subtitle(item: Bookmark, row: View) = item.url

    override fun open(item: Bookmark) = urlNavigator.openUrl(item.url)
}
