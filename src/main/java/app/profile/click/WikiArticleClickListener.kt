package app.profile.click

import android.view.View
import com.quaranix.messenger.android.io.persistence.data.WikiArticle

/** The clicks of a wiki-article widget: 0 title, 1 read more and 2 more open the article, 3 the path opens the wiki. */
class WikiArticleClickListener(
    private val article: WikiArticle,
    private val holder: WikiArticleViewHolder,
    private val kind: Int
) : View.OnClickListener {

    constructor(holder: WikiArticleViewHolder, article: WikiArticle, kind: Int) : this(article, holder, kind)

    override fun onClick(view: View) {
        if (kind == 3) holder.navigator.openSender(article.senderId) else holder.navigator.openWikiArticle(article)
    }
}
