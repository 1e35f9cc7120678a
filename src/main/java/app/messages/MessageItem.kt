package app.messages

import adapter.ListItem
import app.repository.MessageRepository
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.quaranix.messenger.android.io.persistence.data.Message
import message.DeliveryState
import message.GroupPosition
import message.MessageAlignment
import model.MessageAuthor
import org.joda.time.LocalDate
import kotlin.math.abs

/** A message's row in a chat. showName is set in group chats, where rows name their authors. */
data class MessageItem(
    val id: String,
    val text: String?,
    val time: Long,
    val author: MessageAuthor?,
    val alignment: MessageAlignment,
    val beginningOf: GroupPosition,
    val endOf: GroupPosition,
    val deliveryState: DeliveryState,
    val showName: Boolean,
    val attachment: Attachment = Attachment.EMPTY
) : ListItem

/** The row that opens a day's messages. */
data class DateHeaderItem(val time: Long) : ListItem

/** A system notice, such as a member who left. */
data class NotificationItem(val message: Message) : ListItem

/** Messages of one author less than this apart form one run. */
const val RUN_INTERVAL_MILLIS = 5 * 60 * 1000L

/**
 * The chat's rows for its messages in time order: a date header before each day, then each message
 * placed in its author's run; the user's own messages sit on the right.
 */
fun messageItems(messages: List<Message>, authors: Map<String, MessageAuthor>, userId: String, showNames: Boolean): List<ListItem> {
    val items = ArrayList<ListItem>()
    messages.forEachIndexed { index, message ->
        val previous = messages.getOrNull(index - 1)
        if (previous == null || LocalDate(previous.created) != LocalDate(message.created)) items += DateHeaderItem(message.created)
        items += if (message.notificationType != null) NotificationItem(message) else MessageItem(
            id = message.id,
            text = message.message,
            time = message.created,
            author = authors[message.contact],
            alignment = if (message.contact == userId) MessageAlignment.RIGHT else MessageAlignment.LEFT,
            beginningOf = groupPosition(message, previous),
            endOf = groupPosition(message, messages.getOrNull(index + 1)),
            deliveryState = when (message.syncingState) {
                MessageRepository.SENDING -> DeliveryState.Sending
                MessageRepository.FAILED -> DeliveryState.NotDelivered
                else -> DeliveryState.Delivered
            },
            showName = showNames
        )
    }
    return items
}

/** How the message meets its neighbour: in one run (None), after a pause in the author's run (Status), or not at all. */
private fun groupPosition(message: Message, neighbour: Message?): GroupPosition = when {
    neighbour == null || neighbour.contact != message.contact || neighbour.notificationType != null ||
        LocalDate(neighbour.created) != LocalDate(message.created) -> GroupPosition.AuthorAndStatus
    abs(neighbour.created - message.created) < RUN_INTERVAL_MILLIS -> GroupPosition.None
    else -> GroupPosition.Status
}
