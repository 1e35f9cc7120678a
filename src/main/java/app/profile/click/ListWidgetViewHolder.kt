/*
 * Serves two homepage list widgets from one holder. The constructor used fixes kind, and bind
 * casts the untyped binding, navigator and storage fields back to the types that constructor
 * received. Bookmarks come from the widget settings and show through a BookmarksAdapter, while
 * latest files come from the widget's FilesState and go through a LatestFilesAdapter. Each bind
 * creates a fresh adapter, sets the title and empty text and refills the list.
 */
package app.profile.click

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.bindings.BookmarkWidgetBinding
import app.bindings.LatestFilesWidgetBinding
import app.homepage.widget.WidgetViewHolder
import bookmarks.BookmarksAdapter
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import files.LatestFilesAdapter
import image.ImageLoader
import navigation.UrlNavigator
import storage.SharedPrefsStorage
import widgets.HomepageWidget
import widgets.WidgetState

class ListWidgetViewHolder : WidgetViewHolder {

    // 0: bookmarks widget, 1: latest files widget
    private val kind: Int
    /**
     * These fields are held as Any because the two constructors store different types. bind must
     * cast each one in line with kind, or the cast throws.
     */
    private val binding: Any
    private val navigator: Any
    /**
     * This holds a SharedPrefsStorage for bookmarks but an ImageLoader for latest files; the files
     * branch never reads it.
     */
    private val storage: Any
    private val translations: TranslationRepository

    constructor(binding: BookmarkWidgetBinding,
                urlNavigator: UrlNavigator,
                sharedPrefsStorage: SharedPrefsStorage,
                translationRepository: TranslationRepository) : super(binding.root) {

        kind = 0
        this.binding = binding
        this.navigator = urlNavigator
        this.storage = sharedPrefsStorage
        this.translations = translationRepository
    }

    constructor(binding: LatestFilesWidgetBinding,
                navigator: Navigator,
                translationsRepository: TranslationRepository,
                imageLoader: ImageLoader): super(binding.root) {
        kind = 1
        this.binding = binding
        this.navigator = navigator
        this.storage = imageLoader
        this.translations = translationsRepository
    }

    override fun bind(widget: HomepageWidget, position: Int) {
        if (kind == 0) {
            val settings = widget.settings as WidgetSettings.BookmarkingWidgetSettings
            with(binding as BookmarkWidgetBinding) {
                emptyText = translations.translate(R.string.widget_bookmark_empty)
                // A null, empty or whitespace-only title falls back to the translated default; for
                // example, a title of two spaces trims to empty and gets the default.
                title = if (settings.title?.trim().isNullOrEmpty()) {
                    translations.translate(R.string.widget_bookmark_default_title)
                } else {
                    MutableLiveData(settings.title)
                }

                val adapter = BookmarksAdapter(navigator as UrlNavigator, storage as SharedPrefsStorage)
                with(recyclerView) {
                    layoutManager = LinearLayoutManager(itemView.context)
                    setAdapter(adapter)
                    setEmptyView((binding as BookmarkWidgetBinding).emptyView)
                }

                // A new adapter is made on every bind, so the list is rebuilt each time; null
                // bookmarks leave it empty.
                synchronized(adapter) {
                    adapter.items.clear()
                    settings.bookmarks?.let { adapter.items.addAll(it) }
                    adapter.notifyDataSetChanged()
                }
            }

        } else {
            val adapter = LatestFilesAdapter(navigator as Navigator)
            with(binding as LatestFilesWidgetBinding) {
                val settings = widget.settings as WidgetSettings.LatestFilesWidgetSettings
                emptyText = translations.translate(R.string.widget_latest_files_empty)
                // Unlike the bookmarks branch, the title is not trimmed here, so a whitespace-only
                // title such as two spaces is kept and then hidden by hasBlankTitle below.
                if (settings.title != null && settings.title!!.isNotEmpty()) {
                    title = MutableLiveData(settings.title)
                } else {
                    title = translations.translate(R.string.widget_latest_files_default_title)
                }
                // This is true only for a non-empty title made solely of whitespace; a null or
                // empty title gets the default text and stays visible.
                val hasBlankTitle = settings.title != null && settings.title!!.isNotEmpty() && settings.title!!.trim().isEmpty()
                titleView.visibility = if (hasBlankTitle) View.GONE else View.VISIBLE
                // Runs the pending binding updates at once, so the title and empty text apply now
                // rather than on a later frame.
                executePendingBindings()
                with(recyclerView) {
                    layoutManager = LinearLayoutManager(itemView.context)
                    setAdapter(adapter)
                    setEmptyView((binding as LatestFilesWidgetBinding).emptyView)
                }

                // Only a FilesState fills the list. Any other state, or null latestFiles or files,
                // leaves the new adapter empty.
                when (val state = widget.state) {
                    is WidgetState.FilesState -> {
                        synchronized(adapter) {
                            adapter.files.clear()
                            state.latestFiles?.files?.let { adapter.files.addAll(it) }
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
