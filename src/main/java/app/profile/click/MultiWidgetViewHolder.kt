/*
 * One holder class serves three homepage widgets: downloads, latest wiki articles and a single
 * wiki article. Each constructor takes that widget's binding, stores it in an untyped field and
 * records a view type of 0, 1 or 2. bind branches on that type and casts the binding and the
 * widget's settings or state back to the matching kind. The view type and binding are fixed for
 * the holder's life, so it must only be bound to widgets of the kind it was built for, or the
 * casts throw ClassCastException.
 */
package app.profile.click

import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.bindings.DownloadsWidgetBinding
import app.bindings.LatestWikisWidgetBinding
import app.bindings.WikiArticleWidgetBinding
import app.homepage.widget.WidgetViewHolder
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import downloads.DownloadsAdapter
import util.DateFormatUtils
import widgets.HomepageWidget
import widgets.WidgetState
import wiki.WikiArticlesAdapter

class MultiWidgetViewHolder : WidgetViewHolder {
    private val viewType: Int
    /**
     * Held as Any because three unrelated binding classes share this field; the cast in bind
     * relies on viewType.
     */
    private val binding: Any
    private val navigator: Navigator
    private val translationsRepository: TranslationRepository

    constructor(
        binding: DownloadsWidgetBinding,
        navigator: Navigator,
        translationsRepository: TranslationRepository
    ) : super(binding.root) {
        viewType = 0
        this.binding = binding
        this.navigator = navigator
        this.translationsRepository = translationsRepository
    }

    constructor(
        binding: LatestWikisWidgetBinding,
        navigator: Navigator,
        translationsRepository: TranslationRepository
    ) : super(binding.root) {
        viewType = 1
        this.binding = binding
        this.navigator = navigator
        this.translationsRepository = translationsRepository
    }

    constructor(
        binding: WikiArticleWidgetBinding,
        navigator: Navigator,
        translationRepository: TranslationRepository
    ) : super(binding.root) {
        viewType = 2
        this.binding = binding
        this.navigator = navigator
        this.translationsRepository = translationRepository
    }

    override fun bind(widget: HomepageWidget, position: Int) {
        if (viewType == 1){
            // A new adapter is made on every bind, so no articles from an earlier widget stay in
            // the list.
            val wikiArticlesAdapter =
                WikiArticlesAdapter(
                    navigator = navigator,
                    translationsRepository = translationsRepository
                )
            val wikiWidgetSettings = widget.settings as WidgetSettings.LatestWikiArticlesWidgetSettings

            val binding = this.binding as LatestWikisWidgetBinding

            binding.emptyText = translationsRepository.getString(R.string.widget_latest_wiki_articles_empty)

            with(wikiWidgetSettings.title) {
                // Only a null or empty title gets the default; a title of spaces is kept, unlike
                // the downloads branch, which also replaces blank titles.
                binding.title = if (this != null && length > 0) {
                    MutableLiveData(this)
                } else {
                    translationsRepository.getString(R.string.widget_latest_wiki_articles_default_title)
                }
            }
            // Forces the data-binding changes above onto the views now instead of at the next
            // frame.
            binding.executePendingBindings()

            val recyclerView = binding.recyclerView
            val context = itemView.context
            val linearLayoutManager = LinearLayoutManager(context)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = wikiArticlesAdapter
            recyclerView.emptyView = binding.emptyView

            when (val state = widget.state) {
                is WidgetState.WikiArticles -> {
                    val wikis = state.articles
                    with(wikiArticlesAdapter) {
                        // Clearing, refilling and notifying happen as one step under the adapter's
                        // lock.
                        synchronized(this) {
                            articles.clear()
                            articles.addAll(wikis)
                            notifyDataSetChanged()
                        }
                    }
                }

            }
        }
        else
        if (viewType == 2){
            val binding = this.binding as WikiArticleWidgetBinding
            // States other than WikiArticleState leave every view as it was.
            when (val state = widget.state) {
                is WidgetState.WikiArticleState -> {
                    val article = state.article
                    // Exactly one of the open button and the placeholder is visible, depending on
                    // whether the article was found.
                    binding.openButton.isVisible = article != null
                    binding.placeholderView.isVisible = article == null
                    binding.placeholderText =
                        translationsRepository.getString(R.string.widget_wiki_article_not_found)
                    if (article != null) {
                        // A null modified date shows as empty text instead of keeping the previous
                        // value.
                        binding.modifiedView.text = article.modified?.let { DateFormatUtils.format(it) }.orEmpty()
                        binding.titleView.text = article.title
                        binding.openButton.setOnClickListener { navigator.openWikiArticle(article) }
                        binding.senderView.apply {
                            text = article.senderName
                            setOnClickListener { navigator.openSender(article.justSenderId) }
                        }
                    }
                }
            }
        }
        else {
            // Any view type other than 1 or 2, which here can only be 0, lands in this downloads
            // branch.
            val adapter = DownloadsAdapter(navigator = navigator)

            val downloadsSettings = widget.settings as WidgetSettings.DownloadsWidgetSettings

            val binding = this.binding as DownloadsWidgetBinding
            binding.emptyText = translationsRepository.getString(R.string.widget_downloads_empty)
            downloadsSettings.title.let { widgetTitle ->
                if (widgetTitle.isNullOrBlank()) {
                    binding.title = translationsRepository.getString(R.string.widget_downloads_default_title)
                } else {
                    binding.title = MutableLiveData(widgetTitle)
                }
            }
            binding.executePendingBindings()

            val recyclerView = binding.recyclerView
            val context = itemView.context
            val linearLayoutManager = LinearLayoutManager(context)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter
            recyclerView.emptyView = binding.emptyView

            val downloads = downloadsSettings.apps

            with(adapter) {
                synchronized(this) {
                    items.clear()
                    // A null apps list leaves the items empty, so the list has nothing to show.
                    if (downloads != null) {
                        items.addAll(downloads)
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }
}
