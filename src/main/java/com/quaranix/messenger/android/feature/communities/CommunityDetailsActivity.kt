/*
 * Shows one community. The view model is keyed by the community id from the intent and supplies a
 * FeedFragment, which is placed in the fragment_community container; its LiveData events drive
 * navigation and membership. Join and leave requests from the view model, and join clicks from
 * list items, reach CommunityController in coroutines launched from this activity. While a news
 * item is open inside the feed fragment, the collapsing toolbar is hidden and not scrollable, and
 * Back closes the news item before it leaves the screen.
 */
package com.quaranix.messenger.android.feature.communities

import android.os.Bundle
import android.view.View
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.Community
import com.google.android.material.appbar.CollapsingToolbarLayout
import communities.CommunityDetailsViewModel
import communities.CommunityItemListener
import feeds.FeedFragment
import feeds.NewsItemListener
import kotlinx.android.synthetic.main.activity_community_details.*
import kotlinx.coroutines.launch
import news.NewsItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.messaging.ui.ViewUtils

class CommunityDetailsActivity : BaseActivity(), NewsItemListener, CommunityItemListener {

    /**
     * The extra is read lazily, when the view model is first requested, so the intent is available
     * by then. A missing extra passes null as the parameter.
     */
    private val viewModel: CommunityDetailsViewModel by viewModel { parametersOf(intent.getStringExtra(EXTRA_COMMUNITY_ID)) }

    private val controller: CommunityController by inject()

    /**
     * Holds the current feed fragment so that the news-item callbacks and onBackPressed can reach
     * it. It stays null until the view model first emits a fragment, and until then those calls do
     * nothing to the feed.
     */
    private var detailsFragment: FeedFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_details)
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        viewModel.loading.observe(this) { }

        // Each emission replaces whatever the container held, and this field follows it.
        viewModel.feedFragment.observe(this) { newFragment ->
            detailsFragment = newFragment
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_community, newFragment)
                .commit()
        }

        // Leaving goes through onBackPressed. So if a news item is open at that moment, this call
        // only closes the news item and the screen stays.
        viewModel.communityLeft.observe(this) {
            onBackPressed()
        }

        viewModel.leaveRequest.observe(this) { item ->
            launch {
                controller.leave(item)
            }
        }

        viewModel.communityClosed.observe(this) {
            onBackPressed()
        }

        viewModel.joinRequest.observe(this) { item ->
            launch {
                controller.join(item)
            }
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // no-op
    }

    override fun onItemShown(item: Community) {
        // no-op
    }

    override fun onTitleClicked(item: Community) {
        viewModel.openCommunity(item)
    }

    override fun onJoinClicked(item: Community) {
        launch {
            controller.join(item)
        }

        // The join is launched and not awaited. For a community that is not open, the screen is
        // therefore left at once, before the join finishes.
        if (!item.isOpen) {
            onBackPressed()
        }
    }

    override fun onItemClicked(item: Community) {
        viewModel.openCommunity(item)
    }

    override fun onImageClicked(item: Community) {
        viewModel.openCommunity(item)
    }

    override fun onItemLongClicked(item: Community) {
        viewModel.showCommunityMenu(item)
    }

    override fun onNewsItemClosed() {
        detailsFragment?.hideNewsItem()

        findViewById<CollapsingToolbarLayout>(R.id.communityCollapsingToolbar).apply {
            visibility = View.VISIBLE
            ViewUtils.setScrollable(this, true)
        }
    }

    /**
     * The toolbar is hidden and stops scrolling so that the news item takes its space;
     * onNewsItemClosed reverses both steps.
     */
    override fun onNewsItemOpened(newsItem: NewsItem) {
        detailsFragment?.showNewsItem(newsItem)

        findViewById<CollapsingToolbarLayout>(R.id.communityCollapsingToolbar).apply {
            visibility = View.GONE
            ViewUtils.setScrollable(this, false)
        }
    }

    /**
     * The early return keeps the activity open when Back only closes a news item.
     */
    override fun onBackPressed() {
        detailsFragment?.apply {
            if (isNewsItemShown) {
                closeNewsItem()
                return
            }
        }
        super.onBackPressed()
    }

    companion object {
        /** Intent extra: the id of the community to show. */
        const val EXTRA_COMMUNITY_ID = "communityId"
    }
}
