package com.quaranix.messenger.android.di

import app.profile.click.IntentHandler
import app.profile.click.TranslationRepository
import errors.ErrorHandler
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The services every area shares. */
val coreModule = module {
    single { TranslationRepository(androidContext()) }
    single { ErrorHandler() }
    factory { IntentHandler(androidContext()) }
}
