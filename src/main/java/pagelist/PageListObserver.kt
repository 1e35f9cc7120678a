/*
 * One observer class serves the pages list's four LiveData sources, with kind choosing what each
 * value updates: the refresh spinner, an error dialog, the adapter's pages, or the empty text. The
 * casts require each instance to be attached to its matching source. Kind 3 and any value above it
 * fall to the empty text.
 */
package pagelist

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.pagesubscription.PageAdapter
import com.quaranix.messenger.android.feature.pagesubscription.PageSubscriptionActivity
import com.quaranix.messenger.android.io.persistence.data.Page
import dialogs.ErrorDialogs

/** The pages list's states: 0 loading, 1 an error's message, 2 the pages, 3 whether there are none. */
class PageListObserver(private val activity: PageSubscriptionActivity, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            // Null counts as not loading.
            0 -> activity.findViewById<SwipeRefreshLayout>(R.id.pageSubscriptionSwipeRefreshLayout).isRefreshing = value == true
            1 -> ErrorDialogs.showError(activity, value as String)
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (activity.findViewById<RecyclerView>(R.id.page_subscription_activity_recycler).adapter as PageAdapter).pages = value as List<Page>
            }
            else -> activity.findViewById<TextView>(R.id.pageSubscriptionEmptyText).visibility =
                if (value == true) View.VISIBLE else View.GONE
        }
    }
}
