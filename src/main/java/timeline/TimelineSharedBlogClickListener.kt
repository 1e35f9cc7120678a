package timeline

import com.quaranix.messenger.android.feature.home.timeline.TimelineAdapter

/** A click on a shared blog article's row. */
class TimelineSharedBlogClickListener(holder: TimelineSharedBlogViewHolder, adapter: TimelineAdapter) : TimelineRowClickListener(holder, adapter)
