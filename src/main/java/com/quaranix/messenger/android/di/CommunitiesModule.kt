package com.quaranix.messenger.android.di

import androidx.recyclerview.widget.LinearLayoutManager
import com.quaranix.messenger.android.feature.pagesubscription.PageAdapter
import data.AnalyticsEventRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pagelist.PageSubscriptionViewModel
import repository.PageRepository

/** Communities, pages and contact details. */
val communitiesModule = module {
    single { PageRepository(get()) }
    single { AnalyticsEventRepository(get()) }
    factory { PageAdapter() }
    factory { LinearLayoutManager(androidContext()) }
    viewModel { PageSubscriptionViewModel(get(), get()) }
}
