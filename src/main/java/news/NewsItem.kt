package news

import adapter.ListItem
import app.model.News

/** A news article as a row of a list. */
data class NewsItem(val news: News) : ListItem
