package app.messages

import app.repository.MessageRepository
import com.quaranix.messenger.android.io.persistence.data.Message
import message.DeliveryState
import message.GroupPosition.AuthorAndStatus
import message.GroupPosition.None
import message.GroupPosition.Status
import message.MessageAlignment
import model.MessageAuthor
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** How a chat's messages become its rows: days, runs of one author, sides and delivery labels. */
class MessageItemsTest {

    private val morning = DateTime(2026, 1, 5, 9, 0).millis
    private val minute = 60_000L

    private fun message(id: String, from: String, at: Long, state: String? = null) = Message().apply {
        this.id = id
        contact = from
        created = at
        message = id
        syncingState = state
    }

    @Test
    fun rowsFollowDaysRunsSidesAndDelivery() {
        val rows = messageItems(
            listOf(
                message("a1", "ben", morning),
                message("a2", "ben", morning + minute),
                message("a3", "ben", morning + 20 * minute),
                message("b1", "anna", morning + 21 * minute, MessageRepository.SENDING),
                message("b2", "anna", DateTime(morning).plusDays(1).millis, MessageRepository.FAILED)
            ),
            mapOf("ben" to MessageAuthor("ben", "Ben")), "anna", showNames = true
        )

        assertEquals(listOf("header", "a1", "a2", "a3", "b1", "header", "b2"), rows.map { (it as? MessageItem)?.id ?: "header" })
        val messages = rows.filterIsInstance<MessageItem>()
        assertEquals(listOf(AuthorAndStatus to None, None to Status, Status to AuthorAndStatus, AuthorAndStatus to AuthorAndStatus,
            AuthorAndStatus to AuthorAndStatus), messages.map { it.beginningOf to it.endOf })
        assertEquals(listOf(MessageAlignment.LEFT, MessageAlignment.RIGHT), messages.map { it.alignment }.distinct())
        assertEquals("Ben", messages[0].author?.name)
        assertEquals(listOf(DeliveryState.Delivered, DeliveryState.Sending, DeliveryState.NotDelivered),
            messages.drop(2).map { it.deliveryState })
    }
}
