package app.home.feeds

import androidx.viewpager2.widget.ViewPager2
import com.quaranix.messenger.android.feature.apps.AppKeyName
import com.quaranix.messenger.android.feature.apps.AppType

/** Keeps the app of the page on screen as the one selected, and tells the host. */
class FeedPageChangeCallback(private val fragment: HomeFeedsFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val key = fragment.feedsTabAdapter.getItem(position).key ?: return
        fragment.homeViewModel.selectedApp = AppType.of(key)
        fragment.hostListener?.onTabSelected(AppKeyName(key))
    }
}
