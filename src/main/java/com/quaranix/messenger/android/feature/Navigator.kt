package com.quaranix.messenger.android.feature

import android.app.Activity
import android.content.Context
import com.quaranix.messenger.android.io.model.receive.WidgetMediaFileResponse
import com.quaranix.messenger.android.io.persistence.data.Album
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import com.quaranix.messenger.android.feature.channel.details.ChannelDetailsActivity
import com.quaranix.messenger.android.io.persistence.data.Attachment
import app.repository.ChannelsRepository
import errors.ErrorHandler
import storage.SharedPrefsStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import likes.LikesSheetFragment
import model.LikesTarget
import navigation.UrlNavigator
import org.koin.java.KoinJavaComponent.get
import timeline.Sender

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

    /** Opens a gallery's image: the details of the one at the position, with its preview. */
    @Suppress("UNUSED_PARAMETER")
    fun openMediaWidget(album: Album, images: List<WidgetMediaFileResponse>, position: Int = 0) {
        images.getOrNull(position)?.let { openFileDetails(it.senderId, it.id) }
    }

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

    /**
     * Opens the user's one-to-one chat with the contact, which the server gives when Room has none yet;
     * there is none with oneself.
     */
    fun startChat(contactId: String, recreateHomeActivity: Boolean) {
        val userId = get<SharedPrefsStorage>(SharedPrefsStorage::class.java).getUserId()
        check(userId != contactId) { "No chat with $contactId" }
        val channels = get<ChannelsRepository>(ChannelsRepository::class.java)
        CoroutineScope(Dispatchers.Main.immediate).launch {
            try {
                val channelId = channels.channelDao.getSingleChannelId(userId, contactId) ?: channels.singleChannelId(contactId)
                start(Intent(context, SingleChannelActivity::class.java).putExtra("channelId", channelId)
                    .putExtra("recreateHomeActivity", recreateHomeActivity))
            } catch (e: Exception) {
                get<ErrorHandler>(ErrorHandler::class.java).handle(e)
            }
        }
    }

    /** Opens a sender: a user's profile (named: it belongs to the profile's area), else the sender's page. */
    fun navigateToSender(sender: Sender) = if (sender.typeName == "user") start(
        Intent().setClassName(context, "com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity").putExtra("contactId", sender.id)
    ) else openUrl("/web/senders/${sender.id}")

    /** Shows who liked the target over the activity's screen, until it is closed. */
    fun showLikes(target: LikesTarget) {
        (activity as FragmentActivity).supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LikesSheetFragment().apply { arguments = bundleOf(LikesSheetFragment.TARGET to target) })
            .addToBackStack(null)
            .commit()
    }

    /** Opens the details of a sender's file. */
    fun openFileDetails(senderId: String, fileId: String) {
        val intent = Intent().setClassName(context, "com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity")
            .putExtra("senderId", senderId).putExtra("fileId", fileId)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens the page's details (named, as the pages' screens are built after the navigator). */
    fun openPageDetail(id: String?) = start(
        Intent().setClassName(context, "com.quaranix.messenger.android.feature.pagesubscriptiondetail.PageSubscriptionDetailActivity")
            .putExtra("pageId", id)
    )
}

/** Opens the contact's profile (the contact details screen, by its name: it belongs to the profile's area). */
fun Navigator.openContact(guid: String) = start(
    Intent().setClassName(activity, "com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity").putExtra("contactId", guid)
)
