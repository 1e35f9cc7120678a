package com.quaranix.messenger.android.feature.home.channellist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.selection.Selection
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import app.bindings.ChannelItemBinding
import app.channellist.ChannelItem
import app.channellist.ChannelViewHolder
import app.messaging.notification.MessagePreviewRenderer
import app.messaging.ui.DayRenderer
import attachment.ImageContent
import attachment.TextContent
import image.ImageLoader
import io.noties.markwon.Markwon

/** The rows of the channel list; once it has a selection tracker, rows show whether they are selected. */
class ChannelsAdapter(
    private val inflater: LayoutInflater,
    private val imageLoader: ImageLoader,
    private val dayRenderer: DayRenderer,
    private val messageRenderer: MessagePreviewRenderer,
    private val markwon: Markwon
) : PagedListAdapter<ChannelItem, ChannelViewHolder>(ChannelDiff) {

    var selectionTracker: SelectionTracker<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChannelViewHolder(
        ChannelItemBinding.inflate(inflater, parent, false), imageLoader, dayRenderer, messageRenderer, markwon,
        selectionTracker
    )

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) = holder.bind(getItem(position))

    /** The ids of the selected channels, each with the mute state that [muted] gives. */
    fun selectedChannels(selection: Selection<String>?, muted: () -> Boolean): Map<String, Boolean> =
        selection?.associateWith { muted() }.orEmpty()

    private object ChannelDiff : DiffUtil.ItemCallback<ChannelItem>() {
        override fun areItemsTheSame(oldItem: ChannelItem, newItem: ChannelItem) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ChannelItem, newItem: ChannelItem) = shown(oldItem) == shown(newItem)

        private fun shown(item: ChannelItem) = with(item.content) {
            listOf(channel, settings, channelType, unread.count, (this as? ImageContent)?.image, (this as? TextContent)?.author)
        }
    }
}
