/*
 * Sets how the host activity's app bar lifts once the feeds are ready. With exactly one feed tab,
 * the bar lifts when that tab's list scrolls. With any other count, lifting is turned off and the
 * bar's outline provider is kept in the fragment and removed from the bar.
 */
package app.home.feeds

import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.google.android.material.appbar.AppBarLayout

suspend fun HomeFeedsFragment.applyLiftOnScroll() {
    // This must finish before the tab adapter's item count and first item are read below.
    waitForFeeds()
    if (activity is HomeActivity) {
        val hostActivity = activity
        if (hostActivity != null) {
            val hostActivityAppBar =
                hostActivity.findViewById<AppBarLayout>(R.id.home_activity_app_bar_layout)
            if (hostActivityAppBar != null) {
                if (feedsTabAdapter.itemCount == 1) {
                    hostActivityAppBar.isLiftOnScroll = true
                    // A single tab with key "timeline" targets the timeline list, and every other
                    // key falls back to the news list.
                    hostActivityAppBar.liftOnScrollTargetViewId = when (feedsTabAdapter.getItem(0).key) {
                        "timeline" -> R.id.timelineFragmentRecyclerView
                        else -> R.id.news_fragment_recycler
                    }
                } else {
                    hostActivityAppBar.isLiftOnScroll = false
                    if (hostActivityAppBar.outlineProvider != null) {
                        // keep the outline provider and remove it from the app bar
                        outlineProvider = hostActivityAppBar.outlineProvider
                        hostActivityAppBar.outlineProvider = null
                    }
                }
            }
        }
    }
}
