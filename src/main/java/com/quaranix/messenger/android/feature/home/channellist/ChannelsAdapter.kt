package com.quaranix.messenger.android.feature.home.channellist

import android.view.LayoutInflater
import android.view.MotionEvent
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
import com.quaranix.messenger.android.feature.Navigator
import image.ImageLoader
import io.noties.markwon.Markwon
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * The rows of the channel list; once it has a selection tracker, rows show whether they are selected.
 * A tap on a row opens its chat.
 */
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
    ).apply {
        // A tap opens the channel's chat, unless a selection was going on or the touch started one.
        var selecting = false
        itemView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) selecting = isSelecting()
            false
        }
        itemView.setOnClickListener {
            val item = getItem(adapterPosition)
            if (!selecting && !isSelecting() && item != null) {
                GlobalContext.get().get<Navigator> { parametersOf(parent.context) }.openChat(item.id)
            }
        }
    }

    private fun isSelecting() = (selectionTracker?.selection?.size() ?: 0) > 0

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) = holder.bind(getItem(position))

    /** The ids of the selected channels, each with the mute state that [muted] gives. */
    fun selectedChannels(selection: Selection<String>?, muted: () -> Boolean): Map<String, Boolean> =
        selection?.associateWith { muted() }.orEmpty()

    private object ChannelDiff : DiffUtil.ItemCallback<ChannelItem>() {
        override fun areItemsTheSame(oldItem: ChannelItem, newItem: ChannelItem) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ChannelItem, newItem: ChannelItem) = shown(oldItem) == shown(newItem)

        private fun shown(item: ChannelItem) = with(item.content) {
            listOf(channel, settings, lastMessage, unread.count, (this as? ImageContent)?.image, (this as? TextContent)?.author)
        }
    }
}
