/*
 * Registers the home's feeds, the timeline and the news with Koin. The timeline repository comes
 * from the in-memory database, so its data lasts only as long as that database does. View models
 * that need a subject take it as destructured parameters, which callers must pass in the declared
 * order and with the declared types.
 */
package com.quaranix.messenger.android.di

import androidx.lifecycle.MutableLiveData
import app.home.feeds.FeedsSession
import app.home.feeds.FeedsViewModel
import app.home.feeds.HomeFeedsViewModel
import app.home.feeds.NewsDetailViewModel
import app.home.feeds.NewsSession
import app.timeline.TimelineViewModel
import com.quaranix.messenger.android.feature.home.news.CommentsViewModel
import com.quaranix.messenger.android.feature.home.news.FeedType
import com.quaranix.messenger.android.io.network.WebSocketService
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import data.AnalyticsEventRepository
import data.TimelineListItem
import interactor.TimelineInteractor
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import repository.TimelineRepository
import websocket.WebSocketSubscriptionManager

/** The home's feeds, the timeline and the news. */
val feedsModule = module {
    single { get<CoyoMemoryDatabase>().timelineRepository() }
    single { AnalyticsEventRepository(get()) }
    single { TimelineInteractor(get(), get(), get(), get(), get()) }
    single { WebSocketService(get(), get()) }
    single { WebSocketSubscriptionManager(get(), get()) }
    single { FeedsSession(get()) }
    // A single, not a viewModel entry, so every caller shares one instance that lives outside any
    // ViewModelStore.
    single { FeedsViewModel() }
    viewModel { HomeFeedsViewModel(get(), get(), get(), get()) }
    factory { NewsSession(get()) }
    // The news id is the first parameter, and requesting this view model without it fails.
    viewModel { (newsId: String) -> NewsDetailViewModel(newsId, get(), get(), get()) }
    viewModel { CommentsViewModel(get(), get()) }
    // A timeline: whose it is, its type ("personal" or "sender") and the feed type.
    viewModel { (senderId: String, timelineType: String, feedType: FeedType) ->
        val interactor = get<TimelineInteractor>()
        // Each of the repository's items for the interactor's feed of this sender and timeline
        // type becomes a TimelineListItem before the view model receives them.
        val items = get<TimelineRepository>().items(interactor.feed(senderId, timelineType)).map { TimelineListItem(it) }
        // senderId, timelineType and feedType sit at fixed positions among the resolved arguments,
        // while the null and the fresh MutableLiveData are passed as they are.
        TimelineViewModel(
            interactor, get(), get(), items, get(), get(), get(), get(), Dispatchers.Main, get(), senderId, null,
            get(), timelineType, get(), feedType, MutableLiveData(), get()
        )
    }
}
