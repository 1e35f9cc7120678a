/*
 * Shows one page's details together with its news feed, taking the page id from the EXTRA_PAGE_ID
 * intent extra. The view model is created lazily with that id as its Koin parameter, and onCreate
 * attaches observers for the page and its subscribed flag. Opening a news item hides the
 * collapsing header and closing it shows the header again. The back button closes an open news
 * item before it leaves the screen. ensureSubscribed starts auto-subscription in the view model's
 * coroutine scope, so that work is tied to the view model's lifetime rather than the activity's.
 */
package com.quaranix.messenger.android.feature.pagesubscriptiondetail

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.Page
import com.google.android.material.appbar.CollapsingToolbarLayout
import feeds.FeedFragment
import feeds.NewsItemListener
import kotlinx.coroutines.launch
import news.NewsItem
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import pagedetail.PageDetailClickListener
import pagedetail.PageDetailListener
import pagedetail.PageDetailObserver
import ui.visibilityChangeAppBar

class PageSubscriptionDetailActivity : BaseActivity(), NewsItemListener, PageDetailListener {

    companion object {
        const val DEFAULT_STATE = 0

        /** Intent extra: the id of the page to show. */
        const val EXTRA_PAGE_ID = "pageId"
    }

    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        // getStringExtra returns null when the extra is missing, and that null is what reaches the
        // view model's constructor.
        getViewModel<PageSubscriptionDetailViewModel> { parametersOf(intent.getStringExtra(EXTRA_PAGE_ID)) }
    }

    /**
     * Stays null until it is assigned from outside this file; each call through it uses ?., so a
     * null fragment is ignored.
     */
    var feedFragment: FeedFragment? = null

    override fun ensureSubscribed() {
        // When the page has not loaded yet, Page.EMPTY stands in, and its autoSubscribed flag
        // decides whether the method returns early.
        val page = viewModel.pageLiveData.value?.dataOrNull() ?: Page.EMPTY

        if (page.autoSubscribed) return

        // autoSubscribe checks the subscribed flag again, so a page the user already subscribed to
        // is left as it is.
        viewModel.launch { autoSubscribe(viewModel) }
    }

    override fun onNewsVisibilityChanged(newsVisible: Boolean) {}

    /**
     * The collapsing header is hidden while a news item is open; onNewsItemClosed restores it.
     */
    override fun onNewsItemOpened(newsItem: NewsItem) {
        feedFragment?.showNewsItem(newsItem)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.pageSubCollapsingToolbar)
        collapsingToolbarLayout.visibility = View.GONE
        visibilityChangeAppBar(collapsingToolbarLayout, false)
    }

    override fun onNewsItemClosed() {
        feedFragment?.hideNewsItem()
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.pageSubCollapsingToolbar)
        collapsingToolbarLayout.visibility = View.VISIBLE
        visibilityChangeAppBar(collapsingToolbarLayout, true)
    }

    override fun onBackPressed() {
        // An open news item is closed first; otherwise the default back handling applies.
        if (feedFragment?.isNewsItemShown == true) {
            feedFragment?.closeNewsItem()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page_subscription_detail)
        setSupportActionBar(findViewById(R.id.toolbar))

        viewModel.pageLiveData.observe(
            this,
            PageDetailObserver(this, DEFAULT_STATE)
        )

        // The first block also tints the navigation icon white, and that tint remains after the
        // listener is replaced below.
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener(
                PageDetailClickListener(
                    this@PageSubscriptionDetailActivity,
                    DEFAULT_STATE
                )
            )
            navigationIcon?.setTint(
                ContextCompat.getColor(
                    this@PageSubscriptionDetailActivity,
                    R.color.white
                )
            )
        }
        findViewById<FrameLayout>(R.id.subscribeToPageLayout).setOnClickListener(PageDetailClickListener(this, 1))
        // This second setNavigationOnClickListener replaces the listener set above, so the
        // listener built with 2 is the one in effect.
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener(
                PageDetailClickListener(
                    this@PageSubscriptionDetailActivity,
                    2
                )
            )
        }

        // Observed with 1, which keeps it apart from the page observer that uses DEFAULT_STATE.
        viewModel.isSubscribed.observe(this, PageDetailObserver(this, 1))
    }
}
