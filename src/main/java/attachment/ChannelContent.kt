package attachment

import com.quaranix.messenger.android.io.persistence.data.ChannelListRow
import com.quaranix.messenger.android.io.persistence.data.Contact
import com.quaranix.messenger.android.io.persistence.data.UnreadMessageCount
import model.LastMessagePreview
import model.MessageAuthor

/**
 * What a channel-list row shows: a chat between two people shows the other person
 * ([ImageContent]), a group chat its name and the author of its last message ([TextContent]).
 */
sealed class ChannelContent(row: ChannelListRow) {
    val channel = Info(row.channel.name, row.pin?.pinned == 1)
    val settings = Settings(if (row.channel.muted == true) 1 else 0)
    val lastMessage = LastMessagePreview.of(row.message)
    val unread: UnreadMessageCount = row.unreadMessageCount ?: UnreadMessageCount()

    data class Info(val name: String?, val pinned: Boolean?)

    /** muteMode 1: the channel is muted. */
    data class Settings(val muteMode: Int)
}

class ImageContent(row: ChannelListRow, val image: MessageAuthor) : ChannelContent(row)

class TextContent(row: ChannelListRow, val author: MessageAuthor?) : ChannelContent(row)

fun Contact.toAuthor() = MessageAuthor(id, displayName ?: listOfNotNull(firstName, lastName).joinToString(" "),
    displayName, color = color, avatar = avatar)
