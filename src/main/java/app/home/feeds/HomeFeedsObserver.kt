package app.home.feeds

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.apps.AppType
import com.quaranix.messenger.android.feature.home.news.FeedType
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import feeds.TabConfigurator

/**
 * Reacts to an observed value in one of two modes, chosen by kind. Any nonzero kind treats the
 * value as a Boolean and only shows or hides the feed tab bar. Kind 0 treats it as the app list
 * and builds the whole feed UI. Each app is added to the fragment's tab adapter, with untitled
 * apps given a localized title by key. The ViewPager2 is then bound to that adapter, and a
 * requested profile selection is applied. Next a page-change callback is registered and
 * TabLayoutMediator links the tab bar, with TabConfigurator configuring each tab. Last, the view
 * model's selected app is restored as the selected tab.
 */
class HomeFeedsObserver(
    private val fragment: HomeFeedsFragment,
    val kind: Int
) : Observer<Any> {

    override fun onChanged(possibleApps: Any) {
        if (kind != 0) {
            // Casting to Boolean throws ClassCastException for any other value type, and view!!
            // throws if the fragment has no view.
            fragment.view!!.findViewById<TabLayout>(R.id.homeFragmentFeedTabLayout).visibility =
                if (possibleApps as Boolean) View.VISIBLE else View.GONE
            return
        }

        // From here possibleApps is smart-cast to List<AppResponse>; generics are erased, so
        // element types are not checked by this cast.
        possibleApps as List<AppResponse>

        // Add apps, apps without a display name get a title by their key
        possibleApps.forEach {
            if (it.displayName.isNullOrEmpty()) {
                // An untitled app whose key is not matched here adds no tab. "wiki" is added with
                // its empty name, and "content" is added only when the view model enables content.
                when (it.key) {
                    "timeline" -> {
                        // When showing a user's timeline, the timeline tab takes the contact tab
                        // title instead of the timeline title.
                        if (fragment.homeViewModel.feedType == FeedType.USER_TIMELINE) {
                            fragment.feedsTabAdapter.addAppWithHeavyDependencies(it.copy(displayName = fragment.getString(R.string.contact_activity_tab)))
                        } else {
                            fragment.feedsTabAdapter.addAppWithHeavyDependencies(it.copy(displayName = fragment.getString(R.string.timeline_title)))
                        }
                    }
                    "blog" -> {
                        fragment.feedsTabAdapter.addAppWithHeavyDependencies(it.copy(displayName = fragment.getString(R.string.news_title)))
                    }
                    "file-library" -> {
                        fragment.feedsTabAdapter.addAppWithHeavyDependencies(it.copy(displayName = fragment.getString(R.string.documents_title)))
                    }
                    "non_native_apps" -> {
                        fragment.feedsTabAdapter.addAppWithHeavyDependencies(it.copy(displayName = fragment.getString(R.string.shared_all_apps_title)))
                    }
                    "user_profile" -> {
                        fragment.feedsTabAdapter.addAppWithHeavyDependencies(it.copy(displayName = fragment.getString(R.string.profile_title)))
                    }
                    "community_info", "page_info" -> {
                        fragment.feedsTabAdapter.addAppWithHeavyDependencies(it.copy(displayName = fragment.getString(R.string.shared_info)))
                    }
                    "wiki" -> {
                        fragment.feedsTabAdapter.addAppWithHeavyDependencies(it)
                    }
                    "content" -> {
                        if (fragment.homeViewModel.isContentEnabled()) {
                            fragment.feedsTabAdapter.addAppWithHeavyDependencies(it)
                        }
                    }
                }
            } else {
                fragment.feedsTabAdapter.addAppWithHeavyDependencies(it)
            }
        }

        fragment.updateToolbarTitle()

        // Setup pager adapter
        val viewPager =
            fragment.view!!.findViewById<ViewPager2>(R.id.homeFragmentFeedViewPager)
        viewPager.adapter = fragment.feedsTabAdapter
        // Swiping is disabled, so pages change only through the tabs or through code setting
        // currentItem.
        viewPager.isUserInputEnabled = false
        // Keeps every page alive offscreen. The guard skips a limit of 0, which ViewPager2 rejects
        // because it accepts only values of at least 1 or its default constant.
        if (fragment.feedsTabAdapter.itemCount > 0) {
            viewPager.offscreenPageLimit =
                fragment.feedsTabAdapter.itemCount
        }

        // Immediately select the profile tab if editing the profile was requested
        val args = fragment.arguments
        if (args != null) {
            if (args.getBoolean(
                    "editProfileEnabled",
                    false
                )
            ) {
                // Jumps straight to the profile tab and reports that selection to the host
                // listener, if one is set.
                viewPager.currentItem =
                    fragment.feedsTabAdapter.indexOf(AppType.USER_PROFILE)
                fragment.hostListener?.selectApp(AppType.USER_PROFILE)
            }
        }

        // register the listener after the viewpager content is set
        val pageChangeCallback = FeedPageChangeCallback(fragment)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // attach throws if the pager has no adapter, so it must follow the adapter assignment
        // above; it then creates one tab per adapter page.
        TabLayoutMediator(
            fragment.view!!.findViewById(R.id.homeFragmentFeedTabLayout),
            fragment.view!!.findViewById(R.id.homeFragmentFeedViewPager),
            TabConfigurator(fragment)
        ).attach()

        fragment.view!!.findViewById<TabLayout>(R.id.homeFragmentFeedTabLayout).apply {
            this.setSelectedTabIndicatorColor(ContextCompat.getColor(this.context, R.color.action_color))
            this.tabGravity = TabLayout.GRAVITY_CENTER
            this.tabMode = TabLayout.MODE_SCROLLABLE
        }

        // getTabAt returns null for an index outside the tab range, in which case select is
        // skipped and no tab changes.
        fragment.homeViewModel.selectedApp?.let {
            fragment.view!!.findViewById<TabLayout>(R.id.homeFragmentFeedTabLayout)
                .getTabAt(fragment.feedsTabAdapter.indexOf(it))?.select()
        }
    }
}
