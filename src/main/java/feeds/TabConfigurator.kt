/*
 * Sets each tab's text to the displayName of the feeds adapter item at the same position.
 */
package feeds

import app.home.feeds.HomeFeedsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Names each feeds tab after its app. */
class TabConfigurator(private val fragment: HomeFeedsFragment) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.feedsTabAdapter.getItem(position).displayName
    }
}
