package com.quaranix.messenger.android.di

import androidx.recyclerview.widget.LinearLayoutManager
import app.channeldetails.ChannelContactViewModel
import app.channeldetails.ChannelDetailsViewModel
import com.quaranix.messenger.android.feature.likes.LikesAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import likes.LikesViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import repositories.LikesRepository

/** A channel's details (built for the channel's id) with the actions on its members, and the likes sheet (built for what was liked). */
val detailsModule = module {
    viewModel { params -> ChannelDetailsViewModel(AndroidSchedulers.mainThread(), get(), get(), get(), params.get(), get(), get(), get()) }
    viewModel { ChannelContactViewModel(get(), get()) }
    factory { LikesRepository(get()) }
    factory { LikesAdapter(get()) }
    factory { LinearLayoutManager(androidContext()) }
    viewModel { params -> LikesViewModel(params.get(), Dispatchers.Main, get(), get(), get()) }
}
