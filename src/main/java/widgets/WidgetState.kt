package widgets

import com.quaranix.messenger.android.io.persistence.data.BlogArticle
import com.quaranix.messenger.android.io.persistence.data.LatestFiles
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import model.PollAnswer

/** What the server loaded for a homepage widget besides its settings (open: holders check only their own kind). */
abstract class WidgetState {

    /** A user-profile widget's user; [url] is the profile page, [link] the e-mail link, [text] the contact as text. */
    class UserProfile(
        @JvmField val email: String?,
        @JvmField val phone: String?,
        @JvmField val department: String?,
        @JvmField val externalWorkspaceMember: Boolean = false,
        @JvmField val avatarUrl: String? = null,
        @JvmField val avatarMedium: String? = null,
        @JvmField val avatarLarge: String? = null,
        @JvmField val url: String = "",
        @JvmField val link: String? = null,
        @JvmField val text: String? = null
    ) : WidgetState()

    class LatestBlogArticles(val articles: List<BlogArticle>) : WidgetState()

    class Articles(val items: List<BlogArticle>) : WidgetState()

    /** The preview image of a video widget. */
    class Video(val url: String?) : WidgetState()

    /** The file of a single-file widget; [date] in epoch millis, [origin] the place it is stored. */
    class SingleFile(val fileName: String, val date: Long, val origin: String?, val url: String, val originUrl: String?) : WidgetState()

    class WikiArticleState(val article: WikiArticle?) : WidgetState()

    class WikiArticles(val articles: List<WikiArticle>) : WidgetState()

    class FilesState(val latestFiles: LatestFiles?) : WidgetState()

    /** A poll's answers for the user; [maxVotes] is the number of votes cast, [voted] whether the user voted. */
    class Loaded(val maxVotes: Int, val answers: List<PollAnswer>, val voted: Boolean) : WidgetState()
}
