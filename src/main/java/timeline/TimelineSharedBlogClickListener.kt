package listeners

import com.quaranix.messenger.android.feature.home.timeline.TimelineAdapter
import timeline.TimelineRowClickListener
import timeline.TimelineSharedBlogViewHolder

/** A click on a shared blog article's row. */
class AttachmentClickListener(holder: TimelineSharedBlogViewHolder, adapter: TimelineAdapter) : TimelineRowClickListener(holder, adapter)
