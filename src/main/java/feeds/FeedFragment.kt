/*
 * Loads a sender's news into a list. When showNewsItem is called, it shows an item's detail in a
 * child container in place of the list. The activity is used as host only if it implements
 * NewsItemListener; without it, the loading and visibility callbacks are skipped and closing falls
 * back to hiding the detail here. isNewsItemShown records whether the list or the detail is
 * visible.
 */
package feeds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.feeds.NewsDetailFragment
import app.home.feeds.NewsViewHolder
import com.quaranix.blockhouse.engage.android.R
import errors.ErrorHandler
import storage.SharedPrefsStorage
import image.ImageLoader
import kotlinx.coroutines.launch
import news.NewsItem
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import pagedetail.PageDetailListener
import repository.NewsRepository

/**
 * A sender's news (a page's, a community's or a user's). A tap on an item goes to the screen
 * (NewsItemListener), which shows the item here with [showNewsItem] until it is closed.
 */
class FeedFragment : Fragment(R.layout.fragment_feed) {

    private val newsRepository: NewsRepository by inject()

    var isNewsItemShown = false
        private set

    /**
     * Null when the activity does not implement NewsItemListener, so every host call is optional.
     */
    private val host get() = activity as? NewsItemListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.feedNewsList)
        list.layoutManager = LinearLayoutManager(requireContext())
        host?.onLoadingChanged(true)
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed fetch is reported and replaced by an empty list, so the adapter is still
            // set and loading still ends.
            val news = try {
                // Without the arguments that newInstance sets, this throws inside the try and is
                // reported like a failed fetch.
                newsRepository.getNews(requireArguments().getString(SENDER_ID)!!)
            } catch (e: Exception) {
                get<ErrorHandler>().handle(e)
                emptyList()
            }
            list.adapter = NewsAdapter(news.map(::NewsItem))
            host?.onLoadingChanged(false)
        }
    }

    fun showNewsItem(item: NewsItem) {
        // commitNow applies the replace synchronously, so the detail exists before the list is
        // hidden.
        childFragmentManager.beginTransaction().replace(R.id.feedNewsDetail, NewsDetailFragment.newInstance(item.news.id)).commitNow()
        setNewsItemShown(true)
    }

    fun hideNewsItem() {
        childFragmentManager.findFragmentById(R.id.feedNewsDetail)?.let { childFragmentManager.beginTransaction().remove(it).commitNow() }
        setNewsItemShown(false)
    }

    /** Closes the shown item through the screen, which undoes what it did on opening. */
    fun closeNewsItem() = host?.onNewsItemClosed() ?: hideNewsItem()

    /**
     * Keeps the flag, the list's visibility and the host in step; the view lookup is skipped once
     * the fragment's view is gone.
     */
    private fun setNewsItemShown(shown: Boolean) {
        isNewsItemShown = shown
        view?.findViewById<View>(R.id.feedNewsList)?.visibility = if (shown) View.GONE else View.VISIBLE
        host?.onNewsVisibilityChanged(shown)
    }

    private inner class NewsAdapter(private val items: List<NewsItem>) : RecyclerView.Adapter<NewsViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NewsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_news, parent, false),
            get<ImageLoader>(), get<SharedPrefsStorage>().getUserId()
        )

        override fun getItemCount() = items.size

        /** Opening an item is taking part in the sender's news. */
        override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
            holder.bind(items[position])
            // The listener reads items[position] with the position captured when the row was
            // bound.
            holder.itemView.setOnClickListener {
                (activity as? PageDetailListener)?.ensureSubscribed()
                host?.onNewsItemOpened(items[position])
            }
        }
    }

    companion object {
        private const val SENDER_ID = "senderId"

        fun newInstance(senderId: String) = FeedFragment().apply { arguments = bundleOf(SENDER_ID to senderId) }
    }
}
