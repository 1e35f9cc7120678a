/*
 * Registers sign-in, onboarding and log-out, each service as a singleton so that every area shares
 * one instance. LogoutManager and OnboardingViewModel both receive WebStorage.getInstance(), the
 * WebView's process-wide storage. The view model also gets the main-thread Rx scheduler and
 * Dispatchers.IO directly.
 */
package com.quaranix.messenger.android.di

import android.webkit.WebStorage
import app.files.FileTransferManager
import domain.InvalidationTracker
import sync.ModelSyncer
import base.PermissionManager
import settings.SettingsManager
import files.FileUploader
import interactor.ContactsInteractor
import interactor.LoginInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import notifications.CoyoFirebaseDataService
import notifications.NotificationHelper
import resource.StringProvider
import onboard.OnboardingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import service.ServiceStarter
import session.LogoutManager

/** Onboarding, sign-in and log-out, with the services that log-out resets. */
val onboardingModule = module {
    single { LoginInteractor(get(), get()) }
    single { ContactsInteractor() }
    single { ModelSyncer() }
    single { PermissionManager() }
    single { SettingsManager() }
    single { StringProvider() }
    single { CoyoFirebaseDataService(get()) }
    single { ServiceStarter() }
    single { FileTransferManager(get(), androidContext()) }
    single { FileUploader(get(), androidContext()) }
    single { InvalidationTracker() }
    single { NotificationHelper() }
    // The get() arguments are resolved by type when LogoutManager is first requested, not when the
    // module loads, so a dependency registered in another module works as well.
    single {
        LogoutManager(get(), get(), get(), get(), get(), get(), WebStorage.getInstance(), get(), get(),
            androidContext(), get(), get())
    }
    // A viewModel entry, unlike the singles above, so each ViewModelStore gets its own
    // OnboardingViewModel, which is cleared with its owner.
    viewModel {
        OnboardingViewModel(get(), get(), get(), get(), AndroidSchedulers.mainThread(), WebStorage.getInstance(), get(),
            get(), get(), get(), Dispatchers.IO, get(), get(), get(), get(), get(), get())
    }
}
