package message

/** Where a message's delivery stands, as its row's label tells. */
sealed class DeliveryState {
    object Sending : DeliveryState()
    object NotDelivered : DeliveryState()
    class Failed(val message: CharSequence?) : DeliveryState()
    object Delivered : DeliveryState()
}

/**
 * How a row's edge meets the next message of the same author: AuthorAndStatus opens or ends a run
 * with the author's name or avatar and the status, Status shows only the status after a pause,
 * None joins the row to its neighbour.
 */
enum class GroupPosition { AuthorAndStatus, Status, None }

/** The side of the chat a message's bubble sits on: the partner's on the left, one's own on the right. */
enum class MessageAlignment { LEFT, RIGHT }
