package app.home.feeds

import android.os.Looper
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.model.News
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.di.SERVER_URL_PROPERTY
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.LoginRequest
import i6.SharedPrefsStorage
import kotlinx.coroutines.runBlocking
import news.NewsItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resource.Resource
import standin.ServerStandIn

/** The news: an article's view model against the server stand-in, and the list's row. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    private val server = ServerStandIn().also { System.setProperty(SERVER_URL_PROPERTY, it.start()) }
    private val api = get<CoyoApiInterface>(CoyoApiInterface::class.java)

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(SERVER_URL_PROPERTY)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    @Test
    fun articleLoadsAndItsLikeAndFollowChangeOnTheServer() {
        val session = runBlocking { api.login(LoginRequest("anna.berg", "Anna#2025")) }
        get<SharedPrefsStorage>(SharedPrefsStorage::class.java).setAccessToken(session.accessToken)
        val viewModel = get<NewsDetailViewModel>(NewsDetailViewModel::class.java, null) { parametersOf("n-1") }
        waitUntil { viewModel.newsResource.value is Resource.Success }
        assertEquals("Our new office", viewModel.newsResource.value!!.data!!.title)
        assertEquals("HR", viewModel.pageSender.value!!.displayName)
        assertEquals(true, viewModel.reloadLikes.value)

        viewModel.toggleLike()
        viewModel.toggleSubscription()
        waitUntil { runBlocking { api.likes("n-1").likedBySender && api.subscription("n-1") } }
        assertEquals(2, runBlocking { api.likes("n-1") }.count)
    }

    @Test
    fun rowNamesTheOriginalAuthorAsPublisher() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(R.style.AppTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_item_news, null)
        val holder = NewsViewHolder(view, get(image.ImageLoader::class.java), "u-anna")
        val author = News.Author("u-ben", "Ben Weber", "Ben", "Weber", null)

        holder.bind(NewsItem(News("n-2", title = "Quarterly results", senderName = "Management", originalAuthor = author, showOriginalAuthor = true)))
        val publishedBy = view.findViewById<TextView>(R.id.newsItemPublishedBy)
        assertEquals("Published by Ben Weber", publishedBy.text.toString())
        val styled = SpannedString(publishedBy.text).getSpans(0, publishedBy.text.length, ForegroundColorSpan::class.java).single()
        assertEquals(13, SpannedString(publishedBy.text).getSpanStart(styled))

        holder.bind(NewsItem(News("n-1", title = "Our new office", senderName = "HR")))
        assertTrue(publishedBy.visibility == View.GONE)
    }
}
