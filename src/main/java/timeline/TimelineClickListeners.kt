/*
 * Click listeners for timeline rows. Each one reads the row's adapter position at click time,
 * looks the item up in the adapter and hands it to one of the adapter's handlers. The subclasses
 * per row kind differ only in their holder's type, except one that reroutes to the mark-as-read
 * handler.
 */
package timeline

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.feature.home.timeline.TimelineAdapter
import data.TimelineListItem

/** A click on a timeline row: the row's item goes to the adapter's item click handler. */
open class TimelineRowClickListener(private val holder: RecyclerView.ViewHolder, protected val adapter: TimelineAdapter) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // The position is read on click rather than at bind, so a row that has moved still maps to
        // its current item; when getItem gives null, the click does nothing.
        adapter.getItem(holder.adapterPosition)?.let { onItem(it) }
    }

    /**
     * Subclasses override this to send the item to another handler.
     */
    protected open fun onItem(item: TimelineListItem) = adapter.onClickTimelineItem.onItemClicked(item)
}

class TimelinePostClickListener(holder: TimelinePostViewHolder, adapter: TimelineAdapter) : TimelineRowClickListener(holder, adapter)

class TimelineSharedPostClickListener(holder: TimelineSharedPostViewHolder, adapter: TimelineAdapter) : TimelineRowClickListener(holder, adapter)

class TimelineSharedWikiClickListener(holder: TimelineSharedWikiViewHolder, adapter: TimelineAdapter) : TimelineRowClickListener(holder, adapter)

class TimelineSharedPageCommunityClickListener(holder: TimelineSharedPageCommunityViewHolder, adapter: TimelineAdapter) :
    TimelineRowClickListener(holder, adapter)

/** Rows of kinds the list does not know mark their item as read. */
class TimelineMarkAsReadClickListener(holder: TimelinePostViewHolder, adapter: TimelineAdapter) : TimelineRowClickListener(holder, adapter) {
    override fun onItem(item: TimelineListItem) = adapter.onClickMarkAsReadHeader.onMarkAsReadClicked(item)
}

class TimelineCreateItemClickListener(private val adapter: TimelineAdapter) : View.OnClickListener {
    /**
     * Tied to no row: it only tells the create handler.
     */
    override fun onClick(view: View) = adapter.onClickTimelineCreateItem.onCreateItemClicked()
}
