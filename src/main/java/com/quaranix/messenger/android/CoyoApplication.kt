package com.quaranix.messenger.android

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.quaranix.messenger.android.di.appModules
import notifications.NotificationHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The app's process: starts Koin with the modules of every area, and knows the activity in front.
 */
open class CoyoApplication : Application(), Application.ActivityLifecycleCallbacks {

    /** The resumed activity, if any: the shared ErrorHandler shows errors there. */
    var currentActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        startKoin {
            androidContext(this@CoyoApplication)
            modules(appModules)
        }
        NotificationHelper.createDefaultChannel(this)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
