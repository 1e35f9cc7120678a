/*
 * Shows a single chat as a MessagesActivity subclass and adds the channel's options menu: details,
 * files, leave or archive, mute, unmute, pin and unpin. onCreateOptionsMenu adds every item, then
 * onPrepareOptionsMenu hides the ones that do not fit the current muted, pinned and permission
 * state. onOptionsItemSelected sends a picked item to the navigator, the view model or a new
 * activity. bindChannel sets the toolbar title and chat partner name, using the channel name for a
 * group and the other participant for a one-to-one chat.
 */
package com.quaranix.messenger.android.feature.channel

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import app.channel.ui.EmptyAction
import app.channel.ui.MessagesActivity
import app.data.ChannelWithContacts
import app.common.ChatPartnerProvider
import model.MessageAuthor
import errors.ErrorHandler
import app.messaging.ui.addMenuItem
import app.messaging.ui.addTintedMenuItem
import app.messaging.ui.hideKeyboard
import app.messaging.ui.invoke
import app.rx.CompletionObserver
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SingleChannelActivity : MessagesActivity() {

    /**
     * Injected through Koin; bindChannel reads the current user's id from its userSession to tell
     * the partner apart from the user.
     */
    private val channelViewModel: ChatPartnerProvider by inject()

    override fun onVoiceRecordingCancelled() {
        // Cancelling a voice recording reopens this channel with false for the flag that the
        // details item otherwise reads from the recreateHomeActivity extra.
        navigator.openChannel(channelId, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu {
            addTintedMenuItem(menu, ChannelMenu.idOf(ChannelMenu.CHAT_DETAILS), resources.getString(R.string.messaging_channel_details), ContextCompat.getColor(this@SingleChannelActivity, R.color.toolbar_title_color))
            addMenuItem(menu, ChannelMenu.idOf(ChannelMenu.FILES), R.string.messaging_channel_media)
            // The same item reads Leave for a group and Archive for a one-to-one chat, which
            // matches what showLeaveOrArchiveDialog and onLeaveOrArchive do with isGroupChannel.
            addTintedMenuItem(menu, ChannelMenu.idOf(ChannelMenu.ARCHIVE_CHAT), resources.getString(if (isGroupChannel) R.string.shared_leave else R.string.shared_archive), ContextCompat.getColor(this@SingleChannelActivity, R.color.toolbar_title_color))
            addMenuItem(menu, ChannelMenu.idOf(ChannelMenu.MUTE_CHANNEL), R.string.messaging_channel_mute)
            addMenuItem(menu, ChannelMenu.idOf(ChannelMenu.UNMUTE_CHANNEL), R.string.messaging_channel_unmute)
            addMenuItem(menu, ChannelMenu.idOf(ChannelMenu.PIN_CHANNEL), R.string.messaging_channel_pin)
            addMenuItem(menu, ChannelMenu.idOf(ChannelMenu.UNPIN_CHANNEL), R.string.messaging_channel_unpin)
        }
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // An IllegalArgumentException thrown while looking up or handling the item passes it on to
        // the superclass; every other path returns true, including an id that matches no branch.
        try {
            when (ChannelMenu.ids[item.itemId]) {
                ChannelMenu.CHAT_DETAILS -> {
                    // A missing recreateHomeActivity extra counts as true.
                    navigator.openChannel(channelId, intent.extras?.getBoolean("recreateHomeActivity") ?: true)
                }
                ChannelMenu.ARCHIVE_CHAT -> {
                    showLeaveOrArchiveDialog(isGroupChannel)
                }
                ChannelMenu.MUTE_CHANNEL -> {
                    channelBinding.messageInput.hideKeyboard()
                    // Mute and unmute both call toggleMute, so the effect depends on the current
                    // state, and onPrepareOptionsMenu shows only the item that matches it. Errors
                    // go to ErrorHandler and success does nothing further.
                    viewModel.toggleMute(channelId).subscribe(
                        CompletionObserver(
                            ErrorHandler(this),
                            EmptyAction
                        )
                    )
                }
                ChannelMenu.UNMUTE_CHANNEL -> {
                    channelBinding.messageInput.hideKeyboard()
                    viewModel.toggleMute(channelId).subscribe(
                        CompletionObserver(
                            ErrorHandler(this),
                            EmptyAction
                        )
                    )
                }
                ChannelMenu.PIN_CHANNEL -> {
                    // Pinning and unpinning run as coroutines in the view model's own scope.
                    viewModel.launch { viewModel.pinChannel() }
                }
                ChannelMenu.UNPIN_CHANNEL -> {
                    viewModel.launch { viewModel.unpinChannel() }
                }
                ChannelMenu.FILES -> {
                    channelBinding.messageInput.hideKeyboard()
                    val attachmentsIntent = Intent(navigator.activity, ChannelAttachmentsActivity::class.java)
                    attachmentsIntent.putExtra("channelId", channelId)
                    navigator.activity.startActivity(attachmentsIntent)
                }
            }
        } catch (e: IllegalArgumentException) {
            return super.onOptionsItemSelected(item)
        }
        return true
    }


    /** A group is left, a one-to-one chat archived; the chat closes once that is done. */
    override fun onLeaveOrArchive() {
        launch { if (viewModel.leaveOrArchive(isGroupChannel)) finish() }
    }

    override fun bindChannel(channelWithContacts: ChannelWithContacts) {
        super.bindChannel(channelWithContacts)
        // A group shows its own name, and its members as subtitle; the hint names the group.
        if (isGroupChannel) {
            channelBinding.titleView.text = channelWithContacts.channel.name
            channelBinding.chatPartnerView.setChatPartnerName(channelWithContacts.channel.name)
            return
        }
        val contactList = channelWithContacts.contacts
        with(channelViewModel) {
            val userId = userSession.userId
            // the chat partner is the first contact that is not the current user
            val channelContact =
                if (!userId.isBlank() && !contactList.isEmpty()) contactList.firstOrNull { it.id != userId } ?: MessageAuthor.NONE else MessageAuthor.NONE
            if (channelContact != MessageAuthor.NONE) {
                channelBinding.titleView.text = channelContact.name
                channelBinding.subtitleView.visibility = View.GONE
                // The partner view prefers the nickname and falls back to the name.
                channelBinding.chatPartnerView.setChatPartnerName(channelContact.nickname ?: channelContact.name)
            }
        }
    }

    /**
     * Mute and unmute are never shown together, and neither are pin and unpin. Both items of a
     * pair are hidden when canMute or canPin is false. Example: isMuted true with canMute true
     * shows only Unmute. Returning true lets the menu be displayed.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.run {
            findItem(ChannelMenu.idOf(ChannelMenu.MUTE_CHANNEL)).isVisible = !isMuted && viewModel.canMute()
            findItem(ChannelMenu.idOf(ChannelMenu.UNMUTE_CHANNEL)).isVisible = isMuted && viewModel.canMute()
            findItem(ChannelMenu.idOf(ChannelMenu.PIN_CHANNEL)).isVisible = !isPinned && viewModel.canPin()
            findItem(ChannelMenu.idOf(ChannelMenu.UNPIN_CHANNEL)).isVisible = isPinned && viewModel.canPin()
        }
        return true
    }
}
