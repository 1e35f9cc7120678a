package com.quaranix.messenger.android.di

import org.koin.core.module.Module

/** The Koin modules of every area, started by the application. */
val appModules: List<Module> = listOf(
    backendModule,
    coreModule,
    onboardingModule,
    homeModule,
    feedsModule,
    chatModule,
    communitiesModule,
    detailsModule,
    homepageModule,
    fileDetailsModule,
    communitiesScreensModule,
)
