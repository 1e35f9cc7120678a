package app.timeline

import android.os.Looper
import androidx.paging.PagedList
import com.quaranix.messenger.android.di.SERVER_URL_PROPERTY
import com.quaranix.messenger.android.feature.home.news.FeedType
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.LoginRequest
import data.TimelineListItem
import i6.SharedPrefsStorage
import interactor.TimelineInteractor
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ServerStandIn

/** Anna's personal timeline, as Koin builds its view model, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TimelineViewModelTest {

    private val server = ServerStandIn()
    private val url = server.start().also { System.setProperty(SERVER_URL_PROPERTY, it) }
    private val api = get<CoyoApiInterface>(CoyoApiInterface::class.java)
    private var items: PagedList<TimelineListItem>? = null

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(SERVER_URL_PROPERTY)
    }

    private fun logIn(user: String, password: String) = runBlocking { api.login(LoginRequest(user, password)) }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    private fun timelineOfAnna(): TimelineViewModel {
        val session = logIn("anna.berg", "Anna#2025")
        get<SharedPrefsStorage>(SharedPrefsStorage::class.java).apply {
            setAccessToken(session.accessToken)
            setUserId(session.userId)
            setFeatures(listOf("NEW_ITEMS"))
        }
        val viewModel = get<TimelineViewModel>(TimelineViewModel::class.java, null) {
            parametersOf("u-anna", "personal", FeedType.PERSONAL_TIMELINE)
        }
        viewModel.timelineItems.observeForever { items = it }
        viewModel.refreshTimeline()
        return viewModel
    }

    private fun names() = items.orEmpty().map { it.item.name }

    @Test
    fun pagesLoadMoreRefreshAndCountNewItems() {
        val viewModel = timelineOfAnna()
        waitUntil { items?.size == 8 }
        assertEquals("welcome-to-the-timeline", names().first())
        assertEquals(0, viewModel.newTimelineItemsCount.value)

        items!!.loadAround(7)
        waitUntil { items?.size == 10 }
        assertEquals("coffee-machine", names().last())

        items!!.loadAround(0)
        waitUntil { server.eventListeners == 1 }
        val ben = logIn("ben.weber", "Ben#2025")
        OkHttpClient().newCall(Request.Builder().url(url + "api/timeline/items").header("Authorization", "Bearer ${ben.accessToken}")
            .post(RequestBody.create(MediaType.get("application/json"), """{"text": "Lunch is ready"}""")).build()).execute().close()
        waitUntil { viewModel.newTimelineItemsCount.value == 1 }

        viewModel.refreshTimeline(shouldInvalidateNewItemsBanner = true)
        waitUntil { items?.firstOrNull()?.item?.text == "Lunch is ready" }
        assertEquals(0, viewModel.newTimelineItemsCount.value)
    }

    @Test
    fun likeTogglesOnTheServer() {
        timelineOfAnna()
        waitUntil { items?.size == 8 }
        val interactor = get<TimelineInteractor>(TimelineInteractor::class.java)
        val maintenance = { items!!.first { it.item.name == "server-maintenance" }.item }

        runBlocking { interactor.toggleLike(maintenance()) }
        assertTrue(runBlocking { api.timelineItem("server-maintenance") }.liked)
        waitUntil { maintenance().liked && maintenance().likeCount == 1 }

        runBlocking { interactor.toggleLike(maintenance()) }
        waitUntil { !maintenance().liked && maintenance().likeCount == 0 }
    }
}
