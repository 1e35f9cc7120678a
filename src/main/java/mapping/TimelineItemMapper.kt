package mapping

import androidx.arch.core.util.Function
import app.timeline.TimelineViewModel
import data.TimelineListItem

/** Marks the rows of the user's own items for the timeline list. */
class TimelineItemMapper(private val viewModel: TimelineViewModel) : Function<TimelineListItem, TimelineListItem> {

    override fun apply(input: TimelineListItem) =
        input.copy(isOwn = input.item.authorId == viewModel.sharedPrefsStorage.currentUserId())
}
