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

/** Anna's personal timeline, as Koin builds its view model, against the server stand-in (the screen's paging and new-post counter: FeedsScreenTest). */
@RunWith(RobolectricTestRunner::class)
class TimelineViewModelTest {

    private val server = ServerStandIn()
    init { System.setProperty(SERVER_URL_PROPERTY, server.start()) }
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
