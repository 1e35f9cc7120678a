package timeline

import android.view.View
import data.TimelineListItem

/** What the timeline list's screen does when the user acts on a row (see TimelineAdapter). */
interface TimelineItemClickHandler {
    fun onItemClicked(item: TimelineListItem)
}

interface TimelineCreateItemClickHandler {
    fun onCreateItemClicked()
}

interface TimelineMarkAsReadHeaderClickHandler {
    fun onMarkAsReadClicked(item: TimelineListItem)
}

interface TimelineLikeClickHandler {
    fun onLikeClicked(item: TimelineListItem)
}

interface TimelineItemAuthorClickHandler {
    fun onAuthorClicked(item: TimelineListItem)
}

interface TimelineSubscriptionClickHandler {
    fun onSubscriptionClicked(item: TimelineListItem)
}

interface TimelineMoreOptionsCallback {
    fun onMoreOptionsClicked(item: TimelineListItem, anchor: View)
}

/** What the user may do on the timeline. */
class TimelinePermissions(val createNewTimelineItemPermission: Boolean)
