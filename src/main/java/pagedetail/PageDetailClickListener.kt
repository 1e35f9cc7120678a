package pagedetail

import android.view.View
import com.quaranix.messenger.android.feature.pagesubscriptiondetail.PageSubscriptionDetailActivity
import kotlinx.coroutines.launch

/** A page's screen: 0 and 2 (the toolbar's up) go back, closing an open news item first; 1 subscribes or unsubscribes. */
class PageDetailClickListener(private val activity: PageSubscriptionDetailActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (kind == 0 || kind == 2) return activity.onBackPressed()
        val viewModel = activity.viewModel
        val subscribed = viewModel.isSubscribed.value == true
        viewModel.launch { viewModel.setSubscribed(!subscribed) }
    }
}
