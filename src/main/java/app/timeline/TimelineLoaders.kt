package app.timeline

import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import data.TimelineListItem

/** The next page of the feed, once the list has shown the end of what is cached. */
suspend fun loadMoreTimelineItems(viewModel: TimelineViewModel) =
    viewModel.timelineInteractor.loadTimeline(viewModel.senderId, false, viewModel.timelineType)

/** One item by its name, as the server has it now; the server knows its type by the name. */
suspend fun timelineItemLoader(itemType: TimelineItemType, viewModel: TimelineViewModel, slug: String) {
    try {
        viewModel.timelineInteractor.loadTimelineItem(slug)
    } catch (e: Exception) {
        viewModel.viewModelErrorHandler.handle(e)
    }
}

/** A refresh of the personal timeline shows all that is new, so its counters start again at zero. */
suspend fun personalTimelineLoader(viewModel: TimelineViewModel) {
    viewModel.newTimelineItemsCount.value = 0
    viewModel.invalidationTracker.newsViewedCount.value = 0
    viewModel.invalidationTracker.newCommentsCount.value = 0
}

/** A tap on a row: an unread item becomes read. */
suspend fun timelineListItemHandler(item: TimelineListItem, viewModel: TimelineViewModel) {
    if (!item.item.unread) return
    try {
        viewModel.timelineInteractor.markAsRead(item.item)
    } catch (e: Exception) {
        viewModel.viewModelErrorHandler.handle(e)
    }
}
