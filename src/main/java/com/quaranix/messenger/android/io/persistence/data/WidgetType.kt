package com.quaranix.messenger.android.io.persistence.data

import com.quaranix.messenger.android.io.persistence.data.WidgetSettings.*
import widgets.PollWidgetState

/** The kinds of homepage widget, with the classes their settings and loaded state arrive in. */
enum class WidgetType(val settings: Class<out WidgetSettings>, val state: Class<out PollWidgetState>? = null) {
    TEASER_WIDGET(TeaserWidgetSettings::class.java),
    LATEST_BLOG_ARTICLES_WIDGET(LatestBlogArticleWidgetSettings::class.java, PollWidgetState.LatestBlogArticles::class.java),
    SINGLE_WIKI_ARTICLE_WIDGET(PlainWidgetSettings::class.java, PollWidgetState.WikiArticleState::class.java),
    LATEST_NEWS_ARTICLES_WIDGET(PlainWidgetSettings::class.java, PollWidgetState.WikiArticleState::class.java),
    LATEST_WIKI_ARTICLES_WIDGET(LatestWikiArticlesWidgetSettings::class.java, PollWidgetState.WikiArticles::class.java),
    TEXT_WIDGET(TextWidgetSettings::class.java),
    HEADLINE_WIDGET(HeadlineWidgetSettings::class.java),
    LIST_WIDGET(BookmarkingWidgetSettings::class.java),
    IMAGE_WIDGET(ImageWidgetSettings::class.java),
    VIDEO_WIDGET(VideoWidgetSettings::class.java, PollWidgetState.Video::class.java),
    DIVIDER_WIDGET(DividerWidgetSettings::class.java),
    CALLOUT_WIDGET(CalloutWidgetSettings::class.java),
    LATEST_FILES_WIDGET(LatestFilesWidgetSettings::class.java, PollWidgetState.FilesState::class.java),
    BUTTON_WIDGET(ButtonWidgetSettings::class.java),
    USER_PROFILE_WIDGET(UserProfileWidgetSettings::class.java, PollWidgetState.UserProfile::class.java),
    FILE_DOWNLOAD_WIDGET(DownloadsWidgetSettings::class.java),
    SINGLE_FILE_DOWNLOAD_WIDGET(SingleFileWidgetSettings::class.java, PollWidgetState.SingleFile::class.java),
    GALLERY_WIDGET(MediaWidgetSettings::class.java),
    RICH_TEXT_WIDGET(RTEWidgetSettings::class.java),
    RECOMMENDED_ARTICLES_WIDGET(RecommendedArticleWidgetSettings::class.java, PollWidgetState.Articles::class.java),
    POLL_WIDGET(PollWidgetSettings::class.java, PollWidgetState.Loaded::class.java)
}
