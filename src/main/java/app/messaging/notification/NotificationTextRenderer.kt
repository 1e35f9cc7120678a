/*
 * Turns a message's notification type into display text, filling the member-join, leave, disabled
 * and name-change strings with the member names the message carries.
 */
package app.messaging.notification

import android.content.res.Resources
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.model.NotificationType
import model.LastMessagePreview

class NotificationTextRenderer(private val resources: Resources) {

    /**
     * The elvis applies to the whole when, so a message with no notification type, or any branch
     * yielding null, falls back to the message's own text.
     */
    fun renderNotificationText(message: LastMessagePreview): CharSequence? = when (val notificationType = message.notificationType) {
        is NotificationType.MemberJoin -> resources.getString(
            R.string.messaging_notification_member_join,
            message.memberName
        )
        is NotificationType.MemberLeave -> resources.getString(
            R.string.messaging_notification_member_leave,
            message.memberName
        )
        is NotificationType.MemberDisabled -> resources.getString(
            R.string.messaging_notification_member_disabled,
            message.memberName
        )
        is NotificationType.NameChange -> resources.getString(R.string.messaging_notification_name_change, message.memberName, message.secondName)
        is NotificationType.UnknownNotificationType -> notificationType.type
        null -> null
    } ?: message.text
}
