package app.home.feeds

import com.quaranix.messenger.android.feature.apps.AppKeyName
import com.quaranix.messenger.android.feature.apps.AppType

/** The screen that hosts the feeds learns which app's tab the user is on. */
interface FeedTabSelectionListener {

    fun onTabSelected(appKeyName: AppKeyName)

    fun selectApp(app: AppType) = onTabSelected(AppKeyName(app.key))
}
