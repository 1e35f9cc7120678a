package interactor

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.TimelineItemRequest
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.quaranix.messenger.android.io.persistence.data.TimelineItem
import errors.ErrorHandler
import storage.SharedPrefsStorage
import repositories.LikesRepository
import repository.TimelineRepository
import retrofit2.Response

/**
 * The timeline's data: pages of a feed fetched from the server into the cache that the timeline
 * list shows, and the changes the user makes to an item, each followed by the item as the server
 * then has it.
 */
class TimelineInteractor(
    private val api: CoyoApiInterface,
    private val cache: TimelineRepository,
    private val likesRepository: LikesRepository,
    private val errorHandler: ErrorHandler,
    private val storage: SharedPrefsStorage
) {

    /** The cache's name for a feed: the timeline type and whose timeline it is. */
    fun feed(senderId: String, timelineType: String) = "$timelineType:$senderId"

    /** The newest items of the user's personal timeline, kept in its cache. */
    suspend fun fetchTimelineItems(userId: String, offset: Int, limit: Int): Response<List<TimelineItem>>? =
        api.timelineItems(PERSONAL, userId, offset, limit).also { response ->
            response.body()?.let { store(feed(userId, PERSONAL), it) }
        }

    /** The feed's first page in place of its cache when forced, else the page after the cached items. */
    suspend fun loadTimeline(senderId: String, forceRefresh: Boolean, timelineType: String) {
        val feed = feed(senderId, timelineType)
        try {
            val items = api.timelineItems(timelineType, senderId, if (forceRefresh) 0 else cache.count(feed), PAGE_SIZE)
                .body().orEmpty().onEach { it.feed = feed }
            if (forceRefresh) cache.replace(feed, items) else cache.insert(items)
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

    /** The item as the server has it now, in every feed that holds it. */
    suspend fun loadTimelineItem(slug: String) {
        val item = api.timelineItem(slug)
        cache.rows(item.id).forEach { store(it.feed, listOf(item)) }
    }

    /** The user's post, with the file uploaded for it (an image as its photo, another file as a link), at the top of the feed. */
    suspend fun post(senderId: String, timelineType: String, text: String, file: Attachment?) {
        val image = file?.url?.takeIf { file.contentType.orEmpty().startsWith("image/") }
        val link = file?.takeIf { image == null }?.let { "\n\n[${it.name}](${it.url})" }.orEmpty()
        store(feed(senderId, timelineType), listOf(api.createTimelineItem(TimelineItemRequest(text + link, image))))
    }

    suspend fun toggleLike(item: TimelineItem) {
        likesRepository.like(LIKE_TYPE, item.id, storage.getUserId(), !item.liked)
        loadTimelineItem(item.name)
    }

    suspend fun toggleSubscription(item: TimelineItem) {
        if (item.subscribed) api.unsubscribe(item.id) else api.subscribe(item.id)
        loadTimelineItem(item.name)
    }

    suspend fun markAsRead(item: TimelineItem) {
        api.markTimelineItemRead(item.id)
        loadTimelineItem(item.name)
    }

    suspend fun delete(item: TimelineItem) {
        api.deleteTimelineItem(item.id)
        cache.delete(item.id)
    }

    private fun store(feed: String, items: List<TimelineItem>) = cache.insert(items.onEach { it.feed = feed })

    companion object {
        const val PERSONAL = "personal"
        const val PAGE_SIZE = 8
        const val LIKE_TYPE = "timeline-item"
    }
}
