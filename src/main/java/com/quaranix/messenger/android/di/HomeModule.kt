/*
 * Registers the home screen's channel list, its row renderers and the menu. The renderers and
 * Markwon are singletons, built once from the application's context and resources.
 * ChannelListViewModel is handed its threading explicitly: the Rx main-thread and IO schedulers,
 * the architecture components' IO executor, and an IO coroutine context whose exception handler
 * sends uncaught failures to the shared ErrorHandler.
 */
package com.quaranix.messenger.android.di

import androidx.arch.core.executor.ArchTaskExecutor
import about.AboutViewModel
import app.channellist.ChannelListViewModel
import app.menu.FeatureViewModel
import app.menu.MenuViewModel
import app.messaging.notification.MessagePreviewRenderer
import app.messaging.notification.NotificationTextRenderer
import app.messaging.ui.DayRenderer
import app.repository.ChannelsRepository
import contacts.ContactUtils
import errors.ErrorHandler
import io.noties.markwon.Markwon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The home screen: the channel list with its rows and the channels' sync, and the menu. Errors of
 * the channel list's requests go to the error handler.
 */
val homeModule = module {
    single { ChannelsRepository(get(), get(), get()) }
    single { ContactUtils(get()) }
    single { NotificationTextRenderer(androidContext().resources) }
    single { MessagePreviewRenderer(get(), androidApplication(), get()) }
    single { DayRenderer() }
    single { Markwon.create(androidContext()) }
    viewModel {
        val errorHandler = get<ErrorHandler>()
        // One ErrorHandler is fetched and used twice: as a direct argument and inside the
        // CoroutineExceptionHandler. That handler only sees exceptions that coroutines launched
        // with this context leave uncaught.
        ChannelListViewModel(AndroidSchedulers.mainThread(), get(), get(), get(), errorHandler, get(), get(), get(),
            Schedulers.io(), ArchTaskExecutor.getIOThreadExecutor(),
            Dispatchers.IO + CoroutineExceptionHandler { _, e -> errorHandler.handleError(e) }, get())
    }
    // A single, so the menu and any other caller share one instance.
    single { FeatureViewModel() }
    viewModel { MenuViewModel(get(), get(), AndroidSchedulers.mainThread(), get(), get(), Dispatchers.Main, get()) }
    viewModel { AboutViewModel(get()) }
}
