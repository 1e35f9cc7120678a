/*
 * Binds a recommended-articles homepage widget. Each bind builds a new ArticlesAdapter from the
 * widget's blog settings and the compact flag, and attaches it with a linear layout manager. It
 * then sets the title and the empty text, and shows either the article list or the empty label.
 * Items reach the adapter only when the state is WidgetState.Articles.
 */
package app.profile.click

import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import app.bindings.RecommendedArticlesBinding
import widgets.HomepageWidget
import widgets.WidgetState
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.visible
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import image.ImageLoader

class RecommendedArticlesViewHolder(private val binding: RecommendedArticlesBinding,
                                    private val navigator: Navigator,
                                    private val imageLoader: ImageLoader,
                                    private val translationsRepository: TranslationRepository,
                                    private val compactMode: Boolean) : WidgetViewHolder(binding.root) {

    override fun bindWidget(widget: HomepageWidget, itemIndex: Int) {
        // The settings must be RecommendedArticleWidgetSettings; any other type makes this cast
        // throw.
        val settings = widget.settings as WidgetSettings.RecommendedArticleWidgetSettings
        // A fresh adapter is built per bind, so articles from the widget bound before never carry
        // over.
        val adapter = ArticlesAdapter(imageLoader, navigator, settings.blogUrl, settings.blogName, compactMode)

        binding.recommendedBlogWidgetRecyclerView.apply {
            layoutManager = LinearLayoutManager(itemView.context)

            this.adapter = adapter
        }

        // A non-empty settings title wins; a null or empty one falls back to the translated
        // default title.
        binding.setTitle(if (settings.title.isNullOrEmpty().not()) {
            settings.title!!.toLiveData()
        } else {
            translationsRepository.getTranslation(R.string.widget_suggested_blog_articles_default_title)
        })

        binding.setEmptyText(translationsRepository.getTranslation(R.string.widget_suggested_blog_articles_empty))

        val state = widget.state
        // True when there is no state, or an Articles state with no items; a non-null state is
        // assumed to be Articles here. The empty label and the list are then set as opposites.
        val visible = state == null || (state as WidgetState.Articles).items.isEmpty()

        binding.noArticleText.visible = visible

        binding.recommendedBlogWidgetRecyclerView.isGone = visible

        if (widget.state is WidgetState.Articles) {
            adapter.submit(widget.state.items)
        }
    }

}
