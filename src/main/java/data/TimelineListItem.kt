package data

import adapter.ListItem
import com.quaranix.messenger.android.io.persistence.data.TimelineItem

/** A row of the timeline list: the item, and whether the user wrote it. */
data class TimelineListItem(val item: TimelineItem, val isOwn: Boolean = false) : ListItem
