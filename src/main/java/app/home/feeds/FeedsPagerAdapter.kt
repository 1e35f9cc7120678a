package app.home.feeds

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.content.ContentAppFragment
import com.quaranix.messenger.android.feature.apps.AppType
import com.quaranix.messenger.android.feature.home.news.FeedType
import com.quaranix.messenger.android.feature.home.timeline.TimelineFragment
import com.quaranix.messenger.android.io.model.receive.AppResponse

/**
 * The feeds' pages, one per app in the order added: the timeline of the feed, the homepage for
 * the content app, the news list for the blog app, and a page with the app's name for apps
 * whose screens the app does not have.
 */
class FeedsPagerAdapter(
    fragment: HomeFeedsFragment,
    private val feedDataLiveData: LiveData<FeedType>,
    private val pageDataLiveData: LiveData<String>,
    private val tabDataLiveData: LiveData<String>,
    private val hasPermissionCreatePost: Boolean
) : FragmentStateAdapter(fragment) {

    private val apps = mutableListOf<AppResponse>()

    override fun getItemCount() = apps.size

    fun getItem(position: Int) = apps[position]

    /** Adds the app's tab; its page, with what it needs, is built when first shown. */
    fun addAppWithHeavyDependencies(app: AppResponse) {
        apps += app
        notifyItemInserted(apps.size - 1)
    }

    /** The app's position, -1 when it has no tab. */
    fun indexOf(app: AppType) = apps.indexOfFirst { it.key == app.key }

    override fun createFragment(position: Int): Fragment = when (apps[position].key) {
        AppType.TIMELINE.key -> TimelineFragment.newInstance(
            pageDataLiveData.value!!, tabDataLiveData.value!!, feedDataLiveData.value!!, hasPermissionCreatePost
        )
        AppType.BLOG.key -> NewsListFragment()
        AppType.CONTENT.key -> ContentAppFragment()
        else -> AppPageFragment.newInstance(apps[position].displayName)
    }
}
