/*
 * Registers the chat's objects with Koin. single entries are shared by the whole app, factory
 * entries build a new object on each request, and entries in the SingleChannelActivity scope live
 * only as long as that screen's scope. Scoped entries resolve MessagesActivity through the scope,
 * so the channel id is read once from the launching intent and then reused by the view model. The
 * two LayoutManagers share one type and differ only by qualifier, so callers must ask for them by
 * name.
 */
package com.quaranix.messenger.android.di

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.ui.AppComponent
import app.channel.ui.AttachmentsAdapter
import app.channel.ui.BindingHolder
import app.channel.ui.ChannelIdHolder
import app.channel.ui.MessageController
import app.channel.ui.MessageDecorator
import app.channel.ui.MessagesActivity
import app.channel.ui.MessagesViewModel
import app.channel.ui.NavigationHelper
import app.channel.ui.PermissionChecker
import app.channel.ui.PresenceTracker
import app.channel.ui.ScrollHelper
import app.channel.ui.ToolbarViews
import app.common.ChatPartnerProvider
import app.dialog.DialogHelper
import app.livedata.ConnectionMonitor
import app.repository.ChannelUpdateManager
import app.repository.MessageRepository
import app.util.ContactHelper
import com.quaranix.messenger.android.feature.channel.ChannelReadPutter
import com.quaranix.messenger.android.feature.channel.MessageContactAdapter
import com.quaranix.messenger.android.feature.channel.QuickToBottomVisualizer
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The chat: its repository and services, and per chat screen a scope that knows the screen
 * (the channel id comes from its extra "channelId").
 */
val chatModule = module {
    single { ChannelUpdateManager() }
    single { AppComponent(get()) }
    single { MessageRepository(get(), get(), get(), get()) }
    single { ContactHelper() }
    // A factory, so each request gets its own monitor, built on the application context.
    factory { ConnectionMonitor(androidContext()) }
    factory { ChatPartnerProvider(get()) }
    factory { MessageDecorator() }
    factory { PresenceTracker() }
    factory { ScrollHelper() }
    factory { PermissionChecker() }
    factory { DialogHelper() }
    factory { BindingHolder() }
    scope<SingleChannelActivity> {
        // orEmpty turns a missing extra into an empty string, so the id is never null, and the
        // named qualifier keeps it apart from any other String in the scope.
        scoped(named("ChannelId")) { get<MessagesActivity>().intent.getStringExtra("channelId").orEmpty() }
        scoped { ToolbarViews() }
        scoped { MessageController(get()) }
        scoped { AttachmentsAdapter(get<MessagesActivity>()) }
        scoped { MessageContactAdapter(get(), get(), get(), get()) }
        scoped { NavigationHelper(get<MessagesActivity>()) }
        scoped { ChannelReadPutter(get()) }
        scoped { QuickToBottomVisualizer(get()) }
        scoped<RecyclerView.LayoutManager>(named("MessagesLayoutManager")) {
            // stackFromEnd fills the list from the bottom, so the newest messages sit at the lower
            // edge even when the chat is short.
            LinearLayoutManager(get<MessagesActivity>()).apply { stackFromEnd = true }
        }
        scoped<RecyclerView.LayoutManager>(named("AttachmentsLayoutManager")) {
            // Horizontal and not reversed, so attachments run left to right in one row.
            LinearLayoutManager(get<MessagesActivity>(), RecyclerView.HORIZONTAL, false)
        }
        viewModel {
            // The last argument is whether RECORD_AUDIO is granted, checked once when the view
            // model is built, so this instance does not see a grant made later.
            MessagesViewModel(ChannelIdHolder(get(named("ChannelId"))), get(), get(), get(), androidContext().cacheDir, get(), get(),
                ContextCompat.checkSelfPermission(androidContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        }
    }
}
