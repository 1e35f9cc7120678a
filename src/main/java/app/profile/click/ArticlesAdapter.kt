/*
 * Feeds blog articles to WidgetListAdapter. submit replaces the rows and redraws the whole list,
 * each row takes its title and second line from the article, and a tap opens the article's url
 * through the navigator.
 */
package app.profile.click

import android.view.View
import app.homepage.widget.WidgetListAdapter
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.BlogArticle
import image.ImageLoader

/** Articles recommended from a blog; the second line is the teaser, or the blog's name in [compactMode]. */
@Suppress("UNUSED_PARAMETER")
class ArticlesAdapter(
    imageLoader: ImageLoader,
    private val navigator: Navigator,
    blogUrl: String?,
    private val blogName: String?,
    private val compactMode: Boolean
) : WidgetListAdapter<BlogArticle>() {

    override var rows = emptyList<BlogArticle>()

    fun submit(items: List<BlogArticle>) {
        rows = items
        notifyDataSetChanged()
    }

    override fun title(item: BlogArticle) = item.title

    /**
     * In compactMode every row shows the same blogName.
     */
    override fun subtitle(item: BlogArticle, row: View) = if (compactMode) blogName else item.teaser

    override fun open(item: BlogArticle) = navigator.openUrl(item.url)
}
