package com.quaranix.messenger.android.feature

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import com.quaranix.messenger.android.feature.channel.details.ChannelDetailsActivity
import com.quaranix.messenger.android.io.persistence.data.Attachment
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

    fun start(intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens the chat of the channel. */
    fun openChat(channelId: String) = start(Intent(context, SingleChannelActivity::class.java).putExtra("channelId", channelId))

    /** Opens the channel's details; recreateHomeActivity goes on to them. */
    fun openChannel(channelId: String, recreateHomeActivity: Boolean) = start(
        Intent(context, ChannelDetailsActivity::class.java).putExtra("channelId", channelId).putExtra("recreateHomeActivity", recreateHomeActivity)
    )

    /** Shows the attachments' files in an app that shows them. */
    fun showAttachments(attachments: List<Attachment>) =
        attachments.mapNotNull { it.uri }.firstOrNull()?.let { start(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
}

/** Opens the contact's profile (the contact details screen, by its name: it belongs to the profile's area). */
fun Navigator.openContact(guid: String) = start(
    Intent().setComponent(ComponentName(activity, "com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity")).putExtra("contactId", guid)
)
