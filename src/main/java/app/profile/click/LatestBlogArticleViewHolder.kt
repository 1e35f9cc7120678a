/*
 * Fills the latest-blog widget. On every bind it builds a fresh BlogArticleAdapter for the
 * settings' sender and limit and attaches it to the widget's list with a vertical linear layout.
 * It then sets the title and hands over articles only when the widget's state carries them.
 */
package app.profile.click

import androidx.recyclerview.widget.LinearLayoutManager
import app.bindings.LatestBlogWidgetBinding
import app.homepage.widget.WidgetViewHolder
import blog.BlogArticleAdapter
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import image.ImageLoader
import widgets.HomepageWidget
import widgets.WidgetState

class LatestBlogArticleViewHolder(
    private val binding: LatestBlogWidgetBinding,
    private val navigator: Navigator,
    private val imageLoader: ImageLoader,
    private val isSingleColumn: Boolean
) : WidgetViewHolder(binding.root) {

    override fun bind(widget: HomepageWidget, position: Int) {
        val settings = widget.settings as WidgetSettings.LatestBlogArticleWidgetSettings
        val widgetAdapter =
            BlogArticleAdapter(imageLoader, navigator, settings.senderId, settings.limit, isSingleColumn = isSingleColumn)

        with(binding) {
            with(latestBlogWidgetRecyclerView) {
                layoutManager = LinearLayoutManager(itemView.context)
                adapter = widgetAdapter
            }

            widgetTitle.text =
                settings.title ?: widgetTitle.context.getString(R.string.homepage_blog_widget_default_title)

            // Any other state leaves the new adapter without articles.
            when (val state = widget.state) {
                is WidgetState.LatestBlogArticles -> {
                    val articles = state.articles
                    widgetAdapter.setArticles(articles)
                }
            }
        }
    }
}
