package notifications

import adapter.ListItem
import com.quaranix.messenger.android.io.model.receive.Notification

/** A row of the notifications list. */
data class NotificationListItem(val item: Notification) : ListItem

class NotificationDiffCallback : recycler.ListItemDiffCallback<NotificationListItem>()
