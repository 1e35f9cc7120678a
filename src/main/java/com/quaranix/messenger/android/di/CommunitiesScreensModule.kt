/*
 * Registers the news-feed screens of communities and pages: one shared NewsRepository and two view
 * models, each of which takes its subject from the parameters passed when it is requested.
 */
package com.quaranix.messenger.android.di

import com.quaranix.messenger.android.feature.pagesubscriptiondetail.PageSubscriptionDetailViewModel
import communities.CommunityDetailsViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import repository.NewsRepository

/** The screens of communities and pages that show a feed of news. */
val communitiesScreensModule = module {
    single { NewsRepository(get()) }
    viewModel { params -> CommunityDetailsViewModel(params.get(), get(), get()) }
    // params.get() throws when the caller passes no parameter, so this view model must be
    // requested with its subject.
    viewModel { params ->
        PageSubscriptionDetailViewModel(params.get(), AndroidSchedulers.mainThread(), get(), get(), get(), get(), Dispatchers.IO, get(), get())
    }
}
