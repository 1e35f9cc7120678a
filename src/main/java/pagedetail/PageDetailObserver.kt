/*
 * Observes a page screen's LiveData, with kind choosing the source. Kind 0 receives the page's
 * Resource: it reports a load error but still fills the toolbar and type label, and adds the feed
 * and tracks the visit only once per activity. Any other kind receives the subscribed flag and
 * picks the button's label from it and the page's autoSubscribed.
 */
package pagedetail

import android.widget.TextView
import androidx.lifecycle.Observer
import app.content.ObserverDispatcher
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.pagesubscriptiondetail.PageSubscriptionDetailActivity
import com.quaranix.messenger.android.io.persistence.data.Page
import dialogs.ErrorDialogs
import feeds.FeedFragment
import resource.Resource

/**
 * A page's screen: 0 shows the loaded page (name, type and subscribers, and once its feed, which
 * counts as a visit), 1 the subscribe button's label for whether the user subscribed.
 */
class PageDetailObserver(private val activity: PageSubscriptionDetailActivity, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val viewModel = activity.viewModel
        if (kind == 0) {
            val resource = value as Resource<*>
            // An error can still carry data, so the dialog doesn't end the update; only a missing
            // page does.
            val page = resource.data as Page?
            if (resource is Resource.Error) ErrorDialogs.showError(activity, resource.message ?: activity.getString(R.string.page_not_loaded))
            if (page == null) return
            activity.findViewById<CollapsingToolbarLayout>(R.id.pageSubCollapsingToolbar).title = page.name
            viewModel.getPageTypeLabel(page.isPublic).observe(activity, ObserverDispatcher(activity, page.subscriberCount.toString()))
            // The null check keeps later page updates from adding the feed again or counting
            // another visit.
            if (activity.feedFragment == null) {
                activity.feedFragment = FeedFragment.newInstance(page.id!!).also {
                    activity.supportFragmentManager.beginTransaction().replace(R.id.pageFeedContainer, it).commit()
                }
                viewModel.trackPageAsVisited()
            }
        } else {
            val autoSubscribed = viewModel.pageLiveData.value?.dataOrNull()?.autoSubscribed == true
            activity.findViewById<TextView>(R.id.subscribeToPageText).text = when {
                // Null counts as not subscribed. For example, true together with autoSubscribed
                // true gives autoSubscribedLabel.
                value != true -> activity.getString(R.string.page_subscribe_button)
                autoSubscribed -> viewModel.autoSubscribedLabel.value
                else -> viewModel.unsubscribeLabel.value
            }
        }
    }
}
