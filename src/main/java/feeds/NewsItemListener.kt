package feeds

import news.NewsItem

/** The screen around a FeedFragment: it shows the tapped news item and undoes that on close. */
interface NewsItemListener {
    fun onNewsItemOpened(newsItem: NewsItem)

    fun onNewsItemClosed()

    fun onLoadingChanged(isLoading: Boolean) {}

    fun onNewsVisibilityChanged(newsVisible: Boolean) {}
}
