/*
 * Shows a chat's mixed rows in a RecyclerView. The items setter diffs the new list against the old
 * one, getItemViewType sorts each item into one of five view types, onCreateViewHolder builds the
 * matching view and onBindViewHolder fills it. The highlight state is a set of message ids kept
 * apart from the items, so changing it rebinds every row. A long press on a right-aligned message
 * highlights that message alone and passes its id to the activity's delete flow.
 */
package com.quaranix.messenger.android.feature.channel

import adapter.ListItem
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.channel.ChannelAttachmentViewHolder
import app.channel.ui.AvatarClickHandler
import app.channel.ui.MessageViewHolder
import app.channel.ui.MessagesActivity
import app.dates.formatLongDate
import app.entity.MessageChannel
import app.files.FileTransferManager
import app.messages.DateHeaderItem
import app.messages.MessageItem
import app.messages.NotificationItem
import app.messaging.notification.NotificationTextRenderer
import app.messaging.ui.DateHeaderView
import app.messaging.ui.NotificationMessageView
import app.messaging.ui.TextMessageView
import app.model.ContactItem
import app.time.TimeRenderer
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import message.MessageAlignment
import model.LastMessagePreview

/**
 * The chat's rows with their authors: date headers, system notices, messages, files and voice messages. A tap on an
 * author opens the contact; a long press on one's own message asks to delete it, highlighted
 * while it is asked.
 */
class MessageContactAdapter(
    private val activity: MessagesActivity,
    private val notificationRenderer: NotificationTextRenderer,
    private val fileTransferManager: FileTransferManager,
    private val imageLoader: ImageLoader
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val timeRenderer = TimeRenderer()
    /**
     * Opens the tapped author as a contact built only from the author's id.
     */
    private val onAvatarClicked = AvatarClickHandler { activity.onContactClicked(ContactItem(it.id)) }

    /** Rows that stay as they were keep their views (a voice message plays on); the others change. */
    var items: List<ListItem> = emptyList()
        set(value) {
            // The old list is captured before the field changes, so the diff callback can compare
            // both lists.
            val old = field
            field = value
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = value.size
                // Rows match only when the items are equal. An item that differs from its old
                // version in any field counts as removed and inserted rather than changed.
                override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] == value[newPosition]
                // Matched items are already equal, so their contents need no further check.
                override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = true
            }).dispatchUpdatesTo(this)
        }

    /**
     * Ids of the messages drawn highlighted. highlight replaces the whole set; it does not add to
     * it.
     */
    private var highlighted: Set<String> = emptySet()

    fun highlight(messageIds: Set<String>) {
        highlighted = messageIds
        // Any row may enter or leave the set, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Types are 0 for a date header, 1 for a notice, 2 for a message without an attachment or any
     * other item, 3 for a file and 4 for audio. For example, an attachment with content type
     * audio/mp4 gives 4, and one whose content type is null gives 3.
     */
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is DateHeaderItem -> 0
        is NotificationItem -> 1
        is MessageItem -> if (item.attachment == Attachment.EMPTY) 2 else if (item.attachment.contentType?.startsWith("audio/") == true) 4 else 3
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            0 -> object : RecyclerView.ViewHolder(DateHeaderView(parent.context)) {}
            1 -> object : RecyclerView.ViewHolder(NotificationMessageView(parent.context)) {}
            3 -> ChannelAttachmentViewHolder(parent.context, onAvatarClicked, activity, activity, fileTransferManager, activity, timeRenderer,
                if (activity.isGroupChannel) ChannelType.GROUP else ChannelType.SINGLE)
            4 -> VoiceMessageViewHolder(parent.context, onAvatarClicked, fileTransferManager, activity, activity, imageLoader, timeRenderer,
                if (activity.isGroupChannel) ChannelType.GROUP else ChannelType.SINGLE, Dispatchers.Main)
            else -> object : RecyclerView.ViewHolder(TextMessageView(parent.context, onAvatarClicked::onAvatarClicked, activity::onLinkClicked)) {}
        }
        // The row views are built in code without a parent, so each gets full width and its own
        // height here.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DateHeaderItem -> (holder.itemView as DateHeaderView).text = formatLongDate(item.time, activity.resources)
            is NotificationItem -> (holder.itemView as NotificationMessageView).text =
                notificationRenderer.renderNotificationText(LastMessagePreview.of(item.message)) ?: ""
            is MessageItem -> holder.itemView.apply {
                // File and voice holders bind themselves. A type-2 row has no holder class, so it
                // is bound through its TextMessageView.
                if (holder is MessageViewHolder<*>) {
                    holder.bind(item)
                    holder.view.setItemHighlighted(item.id in highlighted)
                } else {
                    (this as TextMessageView).bind(item, item.id in highlighted)
                }
                // The listener is set on every bind because a recycled view still carries the
                // previous row's listener. Only a RIGHT-aligned message consumes the press; for
                // any other the expression is false and the press is left unhandled.
                setOnLongClickListener {
                    item.alignment == MessageAlignment.RIGHT && run {
                        // The highlight is set before the delete request, so the row is already
                        // marked when the request starts.
                        highlight(setOf(item.id))
                        activity.onDeleteMessagesClicked(MessageChannel(activity.channelId, listOf(item.id)), 1)
                        true
                    }
                }
            }
        }
    }
}
