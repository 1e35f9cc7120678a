/*
 * Resolves each view of the news-detail screen once, at construction, and exposes them as
 * read-only properties for the code that fills in an article. The author and the page each get an
 * AvatarBinding, which repeats the same image and initial lookups beneath its own container.
 */
package app.bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.quaranix.blockhouse.engage.android.R

/** The views of fragment_news_detail that the article's observers fill. */
class NewsDetailBinding(val root: View) {

    /** An avatar: the image, or the initial in its place. */
    class AvatarBinding(view: View) {
        val avatarImage: ImageView = view.findViewById(R.id.avatarImage)
        val avatarInitial: TextView = view.findViewById(R.id.avatarInitial)
    }

    val toolbar: Toolbar = root.findViewById(R.id.newsDetailToolbar)
    val articleHeader: View = root.findViewById(R.id.articleHeader)
    val articleDate: TextView = root.findViewById(R.id.articleDate)
    val articleTitle: TextView = root.findViewById(R.id.articleTitle)
    val articleImage: ImageView = root.findViewById(R.id.articleImage)
    val articleTeaser: TextView = root.findViewById(R.id.articleTeaser)
    val teaserDivider: View = root.findViewById(R.id.teaserDivider)
    val authorContainer: View = root.findViewById(R.id.authorContainer)
    val authorName: TextView = root.findViewById(R.id.authorName)
    /**
     * Searching beneath authorAvatar keeps its avatarImage and avatarInitial apart from the views
     * with the same ids under pageAvatar.
     */
    val authorAvatar = AvatarBinding(root.findViewById(R.id.authorAvatar))
    val pageCommunityGroup: View = root.findViewById(R.id.pageCommunityGroup)
    val pageName: TextView = root.findViewById(R.id.pageName)
    val pageAvatar = AvatarBinding(root.findViewById(R.id.pageAvatar))
}
