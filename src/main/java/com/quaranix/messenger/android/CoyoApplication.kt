package com.quaranix.messenger.android

import android.app.Application
import com.quaranix.messenger.android.di.appModules
import notifications.NotificationHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The app's process: starts Koin with the modules of every area.
 */
open class CoyoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@CoyoApplication)
            modules(appModules)
        }
        NotificationHelper.createDefaultChannel(this)
    }
}
