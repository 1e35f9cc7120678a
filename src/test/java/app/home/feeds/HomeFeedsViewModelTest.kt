package app.home.feeds

import android.os.Looper
import com.quaranix.messenger.android.di.SERVER_URL_PROPERTY
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.LoginRequest
import i6.SharedPrefsStorage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ServerStandIn

/** The home's feeds, as Koin builds their view model, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedsViewModelTest {

    private val server = ServerStandIn().also { System.setProperty(SERVER_URL_PROPERTY, it.start()) }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(SERVER_URL_PROPERTY)
    }

    @Test
    fun theServersAppsBecomeTabsAndThePermissionsAreKept() {
        val session = runBlocking { get<CoyoApiInterface>(CoyoApiInterface::class.java).login(LoginRequest("anna.berg", "Anna#2025")) }
        get<SharedPrefsStorage>(SharedPrefsStorage::class.java).apply {
            setAccessToken(session.accessToken)
            setUserId(session.userId)
        }
        val viewModel = get<HomeFeedsViewModel>(HomeFeedsViewModel::class.java)
        val end = System.currentTimeMillis() + 20_000
        while (viewModel.tabsLiveData.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("timeline", "blog", "file-library", "wiki", "content", "forum"), viewModel.tabsLiveData.value!!.map { it.key })
        assertEquals(true, viewModel.refreshLiveData.value)
        assertEquals(setOf("CREATE_TIMELINE_ITEM"), viewModel.session.user.permissions())
    }
}
