/*
 * Shows the list of pages the user can subscribe to and wires this screen to
 * PageSubscriptionViewModel. onCreate asks the view model to load pages, sets up the toolbar, the
 * refresh control and the RecyclerView, and then observes the view model's loading, error, pages
 * and empty-state LiveData. Each of these observers is a PageListObserver, told apart by an
 * integer from 0 to 3. Tapping a page opens its detail screen through the navigator using the page
 * id. Both toggle callbacks pass the page to viewModel.toggleSubscription.
 */
package com.quaranix.messenger.android.feature.pagesubscription

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.Page
import com.google.android.material.appbar.AppBarLayout
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pagelist.PageClickListener
import pagelist.PageListClickListener
import pagelist.PageListObserver
import pagelist.PageSubscriptionListener
import pagelist.PageSubscriptionViewModel
import refresh.PageRefreshListener

class PageSubscriptionActivity : BaseActivity(), PageClickListener, PageSubscriptionListener {

    companion object {
        /**
         * Passed to the observers and click listeners below in place of a literal 0, where the
         * integer tells them which source they serve.
         */
        const val DEFAULT_STATE = 0
    }

    /**
     * The view model is resolved on first access, which is the loadPages call in onCreate;
     * LazyThreadSafetyMode.NONE skips locking, so the property expects access from a single
     * thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<PageSubscriptionViewModel>() }
    /**
     * Injected by Koin and resolved on first use, when the RecyclerView is set up in onCreate.
     */
    private val layoutManager: LinearLayoutManager by inject()
    private val adapter: PageAdapter by inject()

    override fun openPage(pageItem: Page) {
        navigator.openPageDetail(pageItem.id)
    }

    /**
     * Does the same as onPageItemToggle, so both listener interfaces lead to one view model call.
     */
    override fun onPageSubscriptionToggle(item: Page) {
        viewModel.toggleSubscription(item)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page_subscription)

        viewModel.loadPages()

        setSupportActionBar(findViewById(R.id.detail_screen_toolbar))
        supportActionBar?.setTitle(null)
        findViewById<TextView>(R.id.detail_screen_toolbar_title).setText(R.string.pages_title)
        // The cast throws ClassCastException unless the toolbar's parent is an AppBarLayout; the
        // flags let the toolbar scroll away with the list and return as soon as the user scrolls
        // back up.
        val appBarLayoutParams: ViewGroup.LayoutParams =
            findViewById<Toolbar>(R.id.detail_screen_toolbar).layoutParams
        (appBarLayoutParams as AppBarLayout.LayoutParams).scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        viewModel.loading.observe(
            this,
            PageListObserver(this, DEFAULT_STATE)
        )

        viewModel.error.observe(
            this,
            PageListObserver(this, 1)
        )

        findViewById<ImageButton>(R.id.detail_screen_toolbar_back).setOnClickListener(
            PageListClickListener(
                this,
                DEFAULT_STATE
            )
        )

        findViewById<ImageView>(R.id.detailScreenToolbarSearch).apply {
            visibility = View.VISIBLE
            setOnClickListener(PageListClickListener(this@PageSubscriptionActivity, 1))
        }

        findViewById<SwipeRefreshLayout>(R.id.pageSubscriptionSwipeRefreshLayout).apply {
            setColorSchemeColors(ContextCompat.getColor(this@PageSubscriptionActivity, R.color.action_color))
            setOnRefreshListener(PageRefreshListener(this@PageSubscriptionActivity))
        }


        // Inside run the receiver is the RecyclerView, so the activity's fields must be qualified
        // with this@PageSubscriptionActivity; without it, each property would be assigned to
        // itself.
        findViewById<RecyclerView>(R.id.page_subscription_activity_recycler).run {
            layoutManager = this@PageSubscriptionActivity.layoutManager
            adapter = this@PageSubscriptionActivity.adapter
        }

        // Pages and the empty state are observed after the adapter is attached to the
        // RecyclerView.
        viewModel.pages.observe(this, PageListObserver(this, 2))
        viewModel.emptyState.observe(this, PageListObserver(this, 3))
    }

    override fun onPageItemToggle(item: Page) {
        viewModel.toggleSubscription(item)
    }
}
