/*
 * Shows the home feeds as tabs in a ViewPager2 whose adapter is built in onViewCreated from the
 * view model's feed, page and tab LiveData. Two HomeFeedsObserver instances watch the tab and
 * refresh streams. On resume, the HomeActivity toolbar title is set from the adapter's tabs, then
 * set again inside a coroutine once tabs appear, before applyLiftOnScroll runs. onStart turns on
 * lift-on-scroll for the activity app bar. refreshCurrentFeed passes the refresh on to the child
 * fragment of the visible page.
 */
package app.home.feeds

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFeedsFragment : BaseFragment {
    /**
     * Assigned only in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var feedsTabAdapter: FeedsPagerAdapter
    private val activityViewModel: FeedsViewModel by inject()

    constructor() : super()

    val homeViewModel: HomeFeedsViewModel by viewModel()
    private val feedsViewModel: FeedsViewModel by inject()
    /**
     * Set in onAttach only when the host context implements FeedTabSelectionListener, and stays
     * null otherwise.
     */
    var hostListener: FeedTabSelectionListener? = null
    /**
     * Applied to the app bar in onStart only when it is non-null.
     */
    var outlineProvider: ViewOutlineProvider? = null

    // Polls every 50 ms, at most 100 times, until the activity is attached and the adapter has tabs.
    suspend fun waitForFeeds() {
        val maxAttempts = 100
        var attempts = 0
        // The loop stops once the activity is attached and the adapter has tabs, or after about 5
        // seconds. On timeout it returns normally, so callers carry on either way.
        while ((activity == null || feedsTabAdapter.itemCount == 0) && attempts < maxAttempts) {
            delay(50)
            attempts++
        }
    }

    fun updateToolbarTitle() {
        // Does nothing when the host is not a HomeActivity or the title view is missing.
        if (activity is HomeActivity) {
            activity?.let { activity ->
                if (feedsTabAdapter.itemCount == 1) {
                    activity.findViewById<TextView>(R.id.home_fragment_toolbar_title)
                        ?.let { toolbarTitle ->
                            toolbarTitle.text = when (feedsTabAdapter.getItem(0).key) {
                                "timeline" -> getString(R.string.timeline_title)
                                "homepage" -> feedsTabAdapter.getItem(0).displayName
                                else -> getString(R.string.news_title)
                            }
                        }
                } else {
                    activity.findViewById<TextView>(R.id.home_fragment_toolbar_title)
                        ?.setText(R.string.tab_home_title)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        (context as? FeedTabSelectionListener)?.let { listener ->
            hostListener = listener
        }

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home_feeds, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The create-post permission is read once here, so a later permission change shows only
        // after the view is recreated.
        this.feedsTabAdapter =
            FeedsPagerAdapter(
                fragment = this,
                feedDataLiveData = homeViewModel.feedData,
                pageDataLiveData = homeViewModel.pageData,
                tabDataLiveData = homeViewModel.tabData,
                hasPermissionCreatePost = homeViewModel.session.user
                    .permissions()
                    .contains("CREATE_TIMELINE_ITEM"),
            )

        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed.
        // The integer argument is the only difference between the two.
        homeViewModel.tabsLiveData.observe(viewLifecycleOwner, HomeFeedsObserver(this, 0))
        homeViewModel.refreshLiveData.observe(viewLifecycleOwner, HomeFeedsObserver(this, 1))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Moves the pager off the current page and back to it after 50 ms.
        if (requireView().findViewById<TabLayout>(R.id.homeFragmentFeedTabLayout).tabCount > 1) {
            val currentPage: Int =
                requireView().findViewById<ViewPager2>(R.id.homeFragmentFeedViewPager).currentItem
            // Page 3 moves to 2 and page 0 moves to 1. The delayed post then returns to the
            // original page.
            val newPage = if (currentPage > 0) currentPage - 1 else currentPage + 1
            val homeViewPager = requireView().findViewById<ViewPager2>(R.id.homeFragmentFeedViewPager)
            homeViewPager.currentItem = newPage
            homeViewPager.postDelayed({
                homeViewPager.currentItem = currentPage
            }, 50L)
        }
    }

    override fun onResume() {
        super.onResume()

        updateToolbarTitle()

        // The first title update above uses whatever tabs exist now, and this coroutine repeats it
        // once tabs have loaded.
        launch {
            waitForFeeds()
            updateToolbarTitle()
            applyLiftOnScroll()
        }
    }

    override fun onStart() {
        super.onStart()

        if (requireActivity() is HomeActivity) {
            with(requireActivity() as HomeActivity) {
                this.findViewById<AppBarLayout>(R.id.home_activity_app_bar_layout)?.let {
                    it.setLiftOnScroll(true)
                    outlineProvider?.let { provider ->
                        it.outlineProvider = provider
                    }
                }
            }
        }
    }

    override fun refreshCurrentFeed() {
        // Acts only while resumed. It looks up the child tagged "f" plus the current index, e.g.
        // "f2" for page 2, and refreshes it only if that child is a resumed BaseFragment.
        if (isResumed) {
            requireView().findViewById<ViewPager2>(R.id.homeFragmentFeedViewPager).currentItem.let {
                val baseFragment = childFragmentManager.findFragmentByTag("f$it") as? BaseFragment
                if (baseFragment != null && baseFragment.isResumed) baseFragment.refreshCurrentFeed()
            }
        }
    }

    companion object {
        const val INITIAL_PAGE_INDEX = 0
    }
}
