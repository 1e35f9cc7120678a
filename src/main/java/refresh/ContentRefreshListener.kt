package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.content.ContentAppFragment

/** Pull to refresh on the homepage reloads its widgets. */
internal class ContentRefreshListener(private val fragment: ContentAppFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() = fragment.viewModel.refreshContent()
}
