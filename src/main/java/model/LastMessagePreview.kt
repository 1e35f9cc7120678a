package model

import com.quaranix.messenger.android.io.model.NotificationType
import com.quaranix.messenger.android.io.persistence.data.Message

/**
 * A channel's last message as the channel list shows it. isPlainText marks a plain text message (no
 * notice, no attachment), whose text is Markdown; a channel without messages has [EMPTY].
 */
data class LastMessagePreview(
    val isDeleted: Boolean = false,
    val senderId: String? = null,
    val hasAttachment: Boolean? = null,
    val text: String? = null,
    val notificationType: NotificationType? = null,
    val memberName: String? = null,
    val secondName: String? = null,
    val isPlainText: Boolean = false,
    val time: Long = 0L
) {
    companion object {
        @JvmField
        val EMPTY = LastMessagePreview()

        /** A notice's arguments are the member's name and, for a new chat name, that name. */
        fun of(message: Message?): LastMessagePreview = message?.run {
            val type = NotificationType.of(notificationType)
            LastMessagePreview(deleted, contact, hasAttachments, this.message, type, notificationArg1, notificationArg2,
                type == null && !hasAttachments, created)
        } ?: EMPTY
    }
}
