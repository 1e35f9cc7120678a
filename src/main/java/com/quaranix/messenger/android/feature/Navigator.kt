package com.quaranix.messenger.android.feature

import android.app.Activity
import android.content.Context
import com.quaranix.messenger.android.io.model.receive.WidgetMediaFileResponse
import com.quaranix.messenger.android.io.persistence.data.Album
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import navigation.UrlNavigator

/**
 * Opens the app's screens. Built for an activity, it starts them from there; built without one,
 * from the application.
 */
class Navigator(private val context: Context, private val urlNavigator: UrlNavigator) {

    /** The activity this navigator was built for. */
    val activity: Activity
        get() = context as Activity

    fun openUrl(url: String) = urlNavigator.openUrl(url)

    fun openWikiArticle(article: WikiArticle) = openUrl(article.url)

    /** Opens the page of a sender: a person, page, community or wiki. */
    fun openSender(senderId: String) = openUrl("/web/senders/$senderId")

    /** Opens a gallery's images, the first one in front. */
    @Suppress("UNUSED_PARAMETER")
    fun openMediaWidget(album: Album, images: List<WidgetMediaFileResponse>) {
        images.firstOrNull()?.let { openUrl("/web/senders/${it.senderId}/documents/${it.id}") }
    }
}
