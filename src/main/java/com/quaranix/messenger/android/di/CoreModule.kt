/*
 * Registers the services shared by every area. The navigators are factories that start screens
 * from a Context passed as a parameter, or from the application context when none is given.
 * Navigator asks Koin for its UrlNavigator with that same context.
 */
package com.quaranix.messenger.android.di

import android.content.Context
import app.profile.click.IntentHandler
import app.profile.click.TranslationRepository
import com.quaranix.messenger.android.CoyoApplication
import com.quaranix.messenger.android.feature.Navigator
import errors.ErrorHandler
import image.ImageLoader
import navigation.UrlNavigator
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import base.FeatureManager

/** The services every area shares. Navigators take the activity they start screens from, if any. */
val coreModule = module {
    single { TranslationRepository(androidContext()) }
    // ErrorHandler gets a lambda and not an activity, so it reads the resumed activity on each
    // call, and between a pause and the next resume that value is null.
    single { (androidContext() as CoyoApplication).let { app -> ErrorHandler { app.currentActivity } } }
    single { FeatureManager(get()) }
    single { ImageLoader(androidContext(), get()) }
    factory { IntentHandler(androidContext()) }
    factory { params -> UrlNavigator(params.getOrNull<Context>() ?: androidContext(), get()) }
    factory { params ->
        val context = params.getOrNull<Context>() ?: androidContext()
        Navigator(context, get { parametersOf(context) })
    }
}
