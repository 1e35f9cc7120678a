package repository

import app.model.News
import com.quaranix.messenger.android.io.api.CoyoApiInterface

/** The news that a sender (a page, a community or a user) published. */
class NewsRepository(private val api: CoyoApiInterface) {

    suspend fun getNews(senderId: String): List<News> = api.getSenderNews(senderId)
}
