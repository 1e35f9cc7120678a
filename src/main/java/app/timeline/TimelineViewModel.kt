/*
 * Holds timeline state for one screen: a paged list built from the given data source factory and
 * mapped through TimelineItemMapper, plus loading flags, events and counters exposed as LiveData.
 * The paging boundary callback drives further loads when the end is reached, and on the first item
 * it subscribes to websocket topics that raise the new-item, news-viewed and comment counters.
 * Coroutines run on the injected context plus a Job that onCleared cancels, and onCleared also
 * removes each websocket observer it stored. Refreshing reloads through the interactor and, for
 * the personal feed, resets the invalidation tracker.
 */
package app.timeline

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import base.BaseViewModel
import base.FeatureManager
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.news.FeedType
import com.quaranix.messenger.android.feature.home.news.FeedType.PERSONAL_TIMELINE
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import com.quaranix.messenger.android.io.network.WebSocketService
import storage.SharedPrefsStorage
import data.TimelineListItem
import io.reactivex.disposables.CompositeDisposable
import data.AnalyticsEventRepository
import domain.InvalidationTracker
import repositories.LikesRepository
import app.profile.click.TranslationRepository
import errors.ErrorHandler
import interactor.TimelineInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import app.livedata.ObservableLiveData
import mapping.TimelineItemMapper
import dao.ContactDao
import repository.TimelineRepository
import scope.ViewModelScopes
import websocket.WebSocketSubscriptionManager

class TimelineViewModel(
    internal val timelineInteractor: TimelineInteractor,
    private val featureManager: FeatureManager,
    internal val viewModelErrorHandler: ErrorHandler,
    dataSourceFactory: DataSource.Factory<Int, TimelineListItem>,
    private val contactRepository: ContactDao,
    private val analyticsEventRepository: AnalyticsEventRepository,
    private val timelineRepository: TimelineRepository,
    internal val sharedPrefsStorage: SharedPrefsStorage,
    private val coroutineCtx: CoroutineContext,
    private val likesRepository: LikesRepository,
    internal val senderId: String,
    private val groupId: String?,
    private val webSocketSubscriptionManager: WebSocketSubscriptionManager,
    internal val timelineType: String,
    internal val invalidationTracker: InvalidationTracker,
    private val feedType: FeedType,
    val newTimelineItemsCount: MutableLiveData<Int>,
    translationsRepository: TranslationRepository
) : BaseViewModel(translationsRepository),
    CoroutineScope {

    /**
     * A var so onCleared can swap in a fresh Job after cancelling; a cancelled Job would make
     * every later launch on this scope end at once.
     */
    private var viewModelJob = Job()
    private val cancellationGroup = CompositeDisposable()
    private val lastSeenTimestamps: MutableMap<String, Long> = mutableMapOf()

    val isLoading = MutableLiveData<Boolean>(false)
    val isRefreshing = MutableLiveData<Boolean>(false)
    val newItemsLoaded = MutableLiveData<Boolean>(false)
    val scrollToTopEvent = ObservableLiveData<Boolean>()
    val refreshEvent = ObservableLiveData<Boolean>()
    val loadMoreEvent = ObservableLiveData<Boolean>()
    val webSocketResponses = MutableLiveData<WebSocketResponse>()
    /**
     * Keeps each observer given to observeForever by its key, because such observers have no
     * lifecycle and stay registered until onCleared removes that exact instance.
     */
    private val responseObservers: MutableMap<WebSocketSubscriptionManager.Key, Observer<WebSocketResponse>> =
        mutableMapOf()

    /**
     * With page size 8 and prefetch distance 2, the next page is requested once the user scrolls
     * within 2 items of the loaded edge; the boundary callback runs when the data source has
     * nothing more to give.
     */
    val timelineItems: LiveData<PagedList<TimelineListItem>> =
        LivePagedListBuilder(
            dataSourceFactory.map(TimelineItemMapper(this)),
            PagedList.Config.Builder()
                .setInitialLoadSizeHint(8)
                .setPageSize(8)
                .setPrefetchDistance(2)
                .build()
        )
            .setBoundaryCallback(object : PagedList.BoundaryCallback<TimelineListItem>() {
                // Runs when the last item has been loaded, and hands this view model to
                // loadMoreTimelineItems in a coroutine on this scope.
                override fun onItemAtEndLoaded(itemAtEnd: TimelineListItem) {
                    launch { loadMoreTimelineItems(this@TimelineViewModel) }
                }

                // Can fire again for each new PagedList; the key check in
                // subscribeForNewItemsNotifications stops repeats from adding duplicate observers.
                override fun onItemAtFrontLoaded(itemAtFront: TimelineListItem) {
                    subscribeForNewItemsNotifications()
                }
            })
            .build()

    val noPermissionSubtitle = stringLiveData(R.string.shared_no_permission_subtitle)
    val alreadyOnRequestedViewError = stringLiveData(R.string.shared_already_on_requested_view_error)

    /**
     * Read at each launch, so coroutines started after onCleared pick up the replacement Job, not
     * the cancelled one.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + viewModelJob

    override fun onCleared() {
        viewModelJob.cancel()
        viewModelJob = Job()
        cancellationGroup.clear()
        // Removes each stored observer from the same observable it was registered on; the map is
        // cleared afterwards so a later subscribe registers them again.
        responseObservers.keys.forEach { key ->
            responseObservers[key]?.let { responseObserver ->
                webSocketSubscriptionManager.observableFor(key).removeObserver(
                    responseObserver
                )
            }
        }
        responseObservers.clear()
        // Only when the viewer is on their own sender timeline does clearing set hasNewItems on
        // the shared tracker.
        if (timelineType == "sender" && senderId == sharedPrefsStorage.currentUserId())
            invalidationTracker.hasNewItems.value = true
    }

    /**
     * A null or unsuccessful response is turned into UnsuccessfulRequestException so it reaches
     * the same error handler as thrown exceptions; on success the websocket-driven count goes back
     * to 0, and finally clears isLoading either way.
     */
    fun getNewTimelineItems() = launch {
        try {
            isLoading.value = true
            val response = timelineInteractor.fetchTimelineItems(sharedPrefsStorage.currentUserId(), 0, 1)

            if (response?.isSuccessful == true) {
                newItemsLoaded.value = true
                newTimelineItemsCount.value = 0
            } else {
                throw UnsuccessfulRequestException
            }
        } catch (exception: Exception) {
            viewModelErrorHandler.handle(exception)
        } finally {
            isLoading.value = false
        }
    }

    fun loadTimelineItem(slug: String, itemType: TimelineItemType) {
        launch { timelineItemLoader(itemType, this@TimelineViewModel, slug) }
    }

    fun isOwnPersonalTimeline(): Boolean {
        return sharedPrefsStorage.currentUserId() == senderId && timelineType == "personal"
    }

    /**
     * For the personal feed, resets hasNewItems, stores the refresh time in milliseconds and, only
     * if the feature is on and the caller asks, fetches new items; every feed type then
     * force-reloads through the interactor, with the launches running side by side.
     */
    fun refreshTimeline(shouldInvalidateNewItemsBanner: Boolean = false) {
        isLoading.value = true
        if (feedType == PERSONAL_TIMELINE) {
            launch { personalTimelineLoader(this@TimelineViewModel) }
            invalidationTracker.hasNewItems.value = false
            invalidationTracker.lastRefreshTime = System.currentTimeMillis()

            if (featureManager.isNewItemsFeatureEnabled() && shouldInvalidateNewItemsBanner)
                getNewTimelineItems()
        }

        launch {
            // Clears the pull-to-refresh flag as soon as this coroutine starts, before
            // loadTimeline finishes.
            isRefreshing.value = false
            timelineInteractor.loadTimeline(
                senderId = senderId,
                forceRefresh = true,
                timelineType = timelineType
            )
        }
    }

    fun handleListItem(uiListItem: TimelineListItem) {
        // Launches in the scope ViewModelScopes returns for this view model, not through this
        // class's own coroutineContext.
        ViewModelScopes.scopeOf(this)
            .launch { timelineListItemHandler(uiListItem, this@TimelineViewModel) }
    }

    // Registers each websocket observer only once per key
    private fun subscribeForNewItemsNotifications() {
        // Each of the three blocks builds a key from an empty string, two nulls and one topic, and
        // registers at most one observer for it.
        if (feedType == PERSONAL_TIMELINE) {
            val timelineKey = WebSocketSubscriptionManager
                .Key("", null, null, WebSocketService.Topic.NewTimelineItems)
            // After this check the map lookup below is always null, so the elvis branch always
            // builds a new observer.
            if (!responseObservers.containsKey(timelineKey)) {
                val responseObserver = responseObservers[timelineKey] ?: Observer<WebSocketResponse> {
                    // Each response adds one: a count of 3 becomes 4; a null count stays null,
                    // because inc is skipped.
                    newTimelineItemsCount.value = newTimelineItemsCount.value?.inc()
                }
                webSocketSubscriptionManager.observableFor(timelineKey)
                    .observeForever(responseObserver)
                // Stored only after observeForever succeeds, so onCleared removes just what was
                // actually registered.
                responseObservers[timelineKey] = responseObserver
            }
        }
        if (feedType == PERSONAL_TIMELINE) {
            val newsViewedKey = WebSocketSubscriptionManager
                .Key("", null, null, WebSocketService.Topic.NewsViewedCounter)
            if (!responseObservers.containsKey(newsViewedKey)) {
                val responseObserver = responseObservers[newsViewedKey] ?: Observer<WebSocketResponse> {
                    // Same rule as above, applied to the tracker's news-viewed count: 0 becomes 1
                    // per message, and null stays null.
                    invalidationTracker.newsViewedCount.value =
                        invalidationTracker.newsViewedCount.value?.inc()
                }
                webSocketSubscriptionManager.observableFor(newsViewedKey)
                    .observeForever(responseObserver)
                responseObservers[newsViewedKey] = responseObserver
            }
        }
        if (feedType == PERSONAL_TIMELINE) {
            val commentsViewedKey = WebSocketSubscriptionManager
                .Key("", null, null, WebSocketService.Topic.NewCommentsCounter)
            if (!responseObservers.containsKey(commentsViewedKey)) {
                val responseObserver = responseObservers[commentsViewedKey] ?: Observer<WebSocketResponse> {
                    // Raises the tracker's comment count by one for each NewCommentsCounter
                    // message, again leaving a null value unchanged.
                    invalidationTracker.newCommentsCount.value =
                        invalidationTracker.newCommentsCount.value?.inc()
                }
                webSocketSubscriptionManager.observableFor(commentsViewedKey)
                    .observeForever(responseObserver)
                responseObservers[commentsViewedKey] = responseObserver
            }
        }
    }
}
