package app.channellist

import adapter.ListItem
import attachment.ChannelContent
import attachment.ImageContent
import attachment.TextContent
import attachment.toAuthor
import com.quaranix.messenger.android.io.persistence.data.ChannelListRow
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import model.MessageAuthor

/** One row of the channel list, made from a row of the list's query. */
class ChannelItem(val data: ChannelListRow) : ListItem {
    val id: String = data.channel.id
    val content: ChannelContent =
        if (data.channel.type == ChannelType.SINGLE) ImageContent(data, data.contact?.toAuthor() ?: MessageAuthor.EMPTY)
        else TextContent(data, data.messageContact?.toAuthor())
}
