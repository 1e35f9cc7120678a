/*
 * Pairs each kind of homepage widget with the class its settings belong to and, for the kinds
 * whose content is loaded apart from their settings, the class of that loaded state. Kinds given
 * only a settings class have a null state class.
 */
package com.quaranix.messenger.android.io.persistence.data

import com.quaranix.messenger.android.io.persistence.data.WidgetSettings.*
import widgets.WidgetState

/** The kinds of homepage widget, with the classes their settings and loaded state arrive in. */
enum class WidgetType(val settings: Class<out WidgetSettings>, val state: Class<out WidgetState>? = null) {
    /**
     * The teaser's slides arrive within its settings, so it has no state class.
     */
    TEASER_WIDGET(TeaserWidgetSettings::class.java),
    LATEST_BLOG_ARTICLES_WIDGET(LatestBlogArticleWidgetSettings::class.java, WidgetState.LatestBlogArticles::class.java),
    /**
     * The single wiki article and latest news kinds share both classes and differ only by their
     * name.
     */
    SINGLE_WIKI_ARTICLE_WIDGET(PlainWidgetSettings::class.java, WidgetState.WikiArticleState::class.java),
    LATEST_NEWS_ARTICLES_WIDGET(PlainWidgetSettings::class.java, WidgetState.WikiArticleState::class.java),
    LATEST_WIKI_ARTICLES_WIDGET(LatestWikiArticlesWidgetSettings::class.java, WidgetState.WikiArticles::class.java),
    TEXT_WIDGET(TextWidgetSettings::class.java),
    HEADLINE_WIDGET(HeadlineWidgetSettings::class.java),
    LIST_WIDGET(BookmarkingWidgetSettings::class.java),
    IMAGE_WIDGET(ImageWidgetSettings::class.java),
    VIDEO_WIDGET(VideoWidgetSettings::class.java, WidgetState.Video::class.java),
    DIVIDER_WIDGET(DividerWidgetSettings::class.java),
    CALLOUT_WIDGET(CalloutWidgetSettings::class.java),
    LATEST_FILES_WIDGET(LatestFilesWidgetSettings::class.java, WidgetState.FilesState::class.java),
    BUTTON_WIDGET(ButtonWidgetSettings::class.java),
    USER_PROFILE_WIDGET(UserProfileWidgetSettings::class.java, WidgetState.UserProfile::class.java),
    FILE_DOWNLOAD_WIDGET(DownloadsWidgetSettings::class.java),
    SINGLE_FILE_DOWNLOAD_WIDGET(SingleFileWidgetSettings::class.java, WidgetState.SingleFile::class.java),
    /**
     * The gallery's files and album are part of its settings, so no state class is needed.
     */
    GALLERY_WIDGET(MediaWidgetSettings::class.java),
    RICH_TEXT_WIDGET(RTEWidgetSettings::class.java),
    RECOMMENDED_ARTICLES_WIDGET(RecommendedArticleWidgetSettings::class.java, WidgetState.Articles::class.java),
    POLL_WIDGET(PollWidgetSettings::class.java, WidgetState.Loaded::class.java)
}
