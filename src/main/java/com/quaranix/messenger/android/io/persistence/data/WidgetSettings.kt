package com.quaranix.messenger.android.io.persistence.data

import com.quaranix.messenger.android.io.model.receive.WidgetMediaFileResponse

/** What a homepage widget is set up to show, one class per widget type (see [WidgetType]). */
sealed class WidgetSettings {

    class TeaserWidgetSettings(
        val aspectRatio: String?,
        val customHeight: Int?,
        val slides: List<TeaserSlide>,
        val autoPlaySeconds: Int
    ) : WidgetSettings()

    class LatestBlogArticleWidgetSettings(val senderId: String?, val limit: Int, val title: String?) : WidgetSettings()

    /** Settings of the widgets whose views show only what the server loaded for them. */
    class PlainWidgetSettings : WidgetSettings()

    class LatestWikiArticlesWidgetSettings(val title: String?) : WidgetSettings()

    class TextWidgetSettings(val text: String?) : WidgetSettings()

    class HeadlineWidgetSettings(val headline: String?) : WidgetSettings()

    class BookmarkingWidgetSettings(val title: String?, val bookmarks: List<Bookmark>?) : WidgetSettings()

    class ImageWidgetSettings(val senderId: String?, val documentId: String?, val link: String?) : WidgetSettings()

    /** [url] is the video's page, which a click opens. */
    class VideoWidgetSettings(val title: String?, val description: String?, val url: String?) : WidgetSettings()

    class DividerWidgetSettings(val text: String?) : WidgetSettings()

    class CalloutWidgetSettings(val text: String?, val type: CalloutAlertType?) : WidgetSettings()

    class LatestFilesWidgetSettings(val title: String?) : WidgetSettings()

    class ButtonWidgetSettings(val text: String?, val type: ButtonType?, val url: String?) : WidgetSettings()

    class UserProfileWidgetSettings(val showContactDetail: Boolean) : WidgetSettings()

    class DownloadsWidgetSettings(val title: String?, val apps: List<Download>?) : WidgetSettings()

    class SingleFileWidgetSettings(val title: String?, val hideDate: Boolean, val hideOrigin: Boolean) : WidgetSettings()

    class MediaWidgetSettings(val files: List<WidgetMediaFileResponse>, val album: Album) : WidgetSettings()

    class RTEWidgetSettings(val html: String?) : WidgetSettings()

    class RecommendedArticleWidgetSettings(val blogUrl: String?, val blogName: String?, val title: String?) : WidgetSettings()

    /** [totalVotes] is how many answers one user may choose. */
    class PollWidgetSettings(
        val title: String?,
        val description: String?,
        val pollClosed: Boolean?,
        val anonymous: Boolean?,
        val totalVotes: Int?,
        val showVotes: Boolean?
    ) : WidgetSettings()
}

/** One slide of a teaser widget; a click on it opens [link]. */
class TeaserSlide(val image: String?, val headline: String?, val link: String?)

class Bookmark(val title: String?, val url: String)

class Download(val name: String?, val url: String)

class Album(val title: String?, val location: String?, val description: String?)

enum class CalloutAlertType { ALERT_SUCCESS, ALERT_INFO, ALERT_WARNING, ALERT_DANGER }

enum class ButtonType { BTN_DEFAULT, BTN_DANGER, BTN_INFO, BTN_PRIMARY, BTN_SUCCESS, BTN_WARNING }
