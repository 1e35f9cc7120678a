/*
 * Feeds a widget list with a blog's articles. setArticles keeps only the first limit articles as
 * rows and asks the list to redraw. The overridden title, subtitle and open supply each row's text
 * and what a tap does.
 */
package blog

import android.view.View
import app.homepage.widget.WidgetListAdapter
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.BlogArticle
import image.ImageLoader
import util.DateFormatUtils

/** The newest articles of a blog, at most [limit]; a tap opens the article. */
@Suppress("UNUSED_PARAMETER")
class BlogArticleAdapter(
    imageLoader: ImageLoader,
    private val navigator: Navigator,
    senderId: String?,
    private val limit: Int,
    isSingleColumn: Boolean
) : WidgetListAdapter<BlogArticle>() {

    override var rows = emptyList<BlogArticle>()

    fun setArticles(articles: List<BlogArticle>) {
        // take keeps the first limit articles in order: with limit 3 and five articles, rows holds
        // the first three, and a limit of 0 leaves no rows at all.
        rows = articles.take(limit)
        notifyDataSetChanged()
    }

    override fun title(item: BlogArticle) = item.title

    /**
     * An article without a published date gets a null subtitle rather than a formatted date.
     */
    override fun subtitle(item: BlogArticle, row: View) = item.published?.let { DateFormatUtils.format(it) }

    override fun open(item: BlogArticle) = navigator.openUrl(item.url)
}
