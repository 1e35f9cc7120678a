/*
 * Loads the first page of articles and shows each as a NewsItem in a RecyclerView. Every refresh
 * fetches that page again and submits it to the ListAdapter, which diffs it against the rows
 * shown. A failed fetch goes to the ErrorHandler and leaves the list as it was.
 */
package app.home.feeds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.News
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.news.NewsDetailActivity
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import errors.ErrorHandler
import storage.SharedPrefsStorage
import image.ImageLoader
import kotlinx.coroutines.launch
import news.NewsItem
import org.koin.android.ext.android.inject
import recycler.ListItemDiffCallback
import base.BaseFragment

/** The news tab: the workspace's articles, newest first; a tap opens one. */
class NewsListFragment : BaseFragment(R.layout.fragment_news) {

    private val api: CoyoApiInterface by inject()
    private val imageLoader: ImageLoader by inject()
    private val storage: SharedPrefsStorage by inject()
    private val errorHandler: ErrorHandler by inject()
    private val adapter = NewsAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.news_fragment_recycler).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        refreshCurrentFeed()
    }

    override fun refreshCurrentFeed() {
        launch {
            try {
                // Only page 0 of PAGE_SIZE items is requested, so at most 20 articles appear;
                // submitList replaces the whole list.
                adapter.submitList(api.news(0, PAGE_SIZE).map { NewsItem(it) })
            } catch (e: Exception) {
                errorHandler.handle(e)
            }
        }
    }

    private fun open(news: News) = startActivity(NewsDetailActivity.intent(requireContext(), news.id))

    private inner class NewsAdapter : ListAdapter<NewsItem, NewsViewHolder>(object : ListItemDiffCallback<NewsItem>() {}) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_news, parent, false)
            // The listener reads holder.item at tap time, so a recycled holder opens the article
            // it shows now; a holder with no item does nothing.
            return NewsViewHolder(view, imageLoader, storage.getUserId()).also { holder ->
                view.setOnClickListener { holder.item?.let { open(it.news) } }
            }
        }

        override fun onBindViewHolder(holder: NewsViewHolder, position: Int) = holder.bind(getItem(position))
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
