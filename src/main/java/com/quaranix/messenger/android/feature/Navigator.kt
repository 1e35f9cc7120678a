package com.quaranix.messenger.android.feature

import android.app.Activity
import android.content.Context
import android.content.Intent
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

    /** Opens the page's details (named, as the pages' screens are built after the navigator). */
    fun openPageDetail(id: String?) = context.startActivity(
        Intent().setClassName(context, "com.quaranix.messenger.android.feature.pagesubscriptiondetail.PageSubscriptionDetailActivity")
            .putExtra("pageId", id)
    )
}
