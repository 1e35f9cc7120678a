package com.quaranix.messenger.android.feature.channel

import adapter.ListItem
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.channel.ui.MessagesFragment
import app.dates.formatLongDate
import app.entity.MessageChannel
import app.messages.DateHeaderItem
import app.messages.MessageItem
import app.messages.NotificationItem
import app.messaging.notification.NotificationTextRenderer
import app.messaging.ui.DateHeaderView
import app.messaging.ui.NotificationMessageView
import app.messaging.ui.TextMessageView
import app.model.ContactItem
import message.MessageAlignment
import model.ChannelType2

/**
 * The chat's rows with their authors: date headers, system notices and messages. A tap on an
 * author opens the contact; a long press on one's own message asks to delete it, highlighted
 * while it is asked.
 */
class MessageContactAdapter(private val activity: MessagesFragment, private val notificationRenderer: NotificationTextRenderer) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ListItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var highlighted: Set<String> = emptySet()

    fun highlight(messageIds: Set<String>) {
        highlighted = messageIds
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is DateHeaderItem -> 0
        is NotificationItem -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            0 -> DateHeaderView(parent.context)
            1 -> NotificationMessageView(parent.context)
            else -> TextMessageView(parent.context, { activity.onContactClicked(ContactItem(it.id)) }, activity::onLinkClicked)
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DateHeaderItem -> (holder.itemView as DateHeaderView).text = formatLongDate(item.time, activity.resources)
            is NotificationItem -> (holder.itemView as NotificationMessageView).text =
                notificationRenderer.renderNotificationText(ChannelType2.of(item.message)) ?: ""
            is MessageItem -> (holder.itemView as TextMessageView).apply {
                bind(item, item.id in highlighted)
                setOnLongClickListener {
                    item.alignment == MessageAlignment.RIGHT && run {
                        highlight(setOf(item.id))
                        activity.onDeleteMessagesClicked(MessageChannel(activity.channelId, listOf(item.id)), 1)
                        true
                    }
                }
            }
        }
    }
}
