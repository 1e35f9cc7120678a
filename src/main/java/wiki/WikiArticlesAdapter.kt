/*
 * Homepage widget list of wiki articles. The base adapter reads rows and asks title, subtitle and
 * open for each one; articles is the backing list that callers fill.
 */
package wiki

import android.view.View
import app.homepage.widget.WidgetListAdapter
import app.profile.click.TranslationRepository
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import util.DateFormatUtils

/** The wiki articles changed last, with date and wiki; a tap opens the article. */
@Suppress("UNUSED_PARAMETER")
class WikiArticlesAdapter(private val navigator: Navigator, translationsRepository: TranslationRepository) :
    WidgetListAdapter<WikiArticle>() {

    val articles = mutableListOf<WikiArticle>()

    /**
     * The getter returns the same list each time, so changes to articles show up in rows.
     */
    override val rows get() = articles

    override fun title(item: WikiArticle) = item.title

    /**
     * The format gets the modified date and the sender name, each as "" when null; e.g. an article
     * with no modified date gets an empty date part.
     */
    override fun subtitle(item: WikiArticle, row: View): String = row.resources.getString(
        R.string.widget_latest_wiki_articles_date_target_format, item.modified?.let { DateFormatUtils.format(it) }.orEmpty(),
        item.senderName.orEmpty()
    )

    override fun open(item: WikiArticle) = navigator.openWikiArticle(item)
}
