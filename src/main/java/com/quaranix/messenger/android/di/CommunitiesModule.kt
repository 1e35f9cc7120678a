package com.quaranix.messenger.android.di

import app.communities.CommunityViewModel
import com.quaranix.messenger.android.feature.communities.CommunityController
import com.quaranix.messenger.android.feature.pagesubscription.PageAdapter
import contactdetails.ContactDetailsViewModel
import contactdetails.UserRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pagelist.PageSubscriptionViewModel
import repository.PageRepository
import java.net.URI

/** Communities, pages and contact details. */
val communitiesModule = module {
    single { PageRepository(get()) }
    single { CommunityController(get(), get()) }
    factory { PageAdapter() }
    viewModel { PageSubscriptionViewModel(get(), get()) }
    viewModel { params -> CommunityViewModel(params.getOrNull(), get(), get()) }
    viewModel { params ->
        ContactDetailsViewModel(params.get(), UserRepository(get(), get()), get(), get(), get(), get(), get(), get(), get())
    }
    /** An avatar image shared to the app, which opens the own profile for editing; none so far. */
    single { URI("") }
}
