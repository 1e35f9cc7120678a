package app.bindings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.quaranix.blockhouse.engage.android.R

/** Binds layout listing: a paged list with pull to refresh, its empty view and its progress view. */
class ListingBinding private constructor(private val rootView: View) : ViewBinding {

    @JvmField
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh)

    @JvmField
    val listView: RecyclerView = rootView.findViewById(R.id.listView)

    @JvmField
    val emptyView: View = rootView.findViewById(R.id.emptyView)

    @JvmField
    val progressView: View = rootView.findViewById(R.id.progressView)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ListingBinding(view)
    }
}
