package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quaranix.messenger.android.feature.pagesubscription.PageSubscriptionActivity

/** Pull to refresh on the pages list loads the pages again. */
class PageRefreshListener(private val activity: PageSubscriptionActivity) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        activity.viewModel.loadPages()
    }
}
