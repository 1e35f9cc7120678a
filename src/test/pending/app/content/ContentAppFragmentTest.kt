package app.content

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.di.SERVER_URL_PROPERTY
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.LoginRequest
import i6.SharedPrefsStorage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ServerStandIn
import widgets.PollWidgetState

/** The homepage screen over the stand-in's seed homepage, as the content tab shows it. */
@RunWith(RobolectricTestRunner::class)
class ContentAppFragmentTest {

    private val server = ServerStandIn()
    private val api = get<CoyoApiInterface>(CoyoApiInterface::class.java)
    private val storage = get<SharedPrefsStorage>(SharedPrefsStorage::class.java)
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fragment = ContentAppFragment()

    @Before
    fun logIn() {
        System.setProperty(SERVER_URL_PROPERTY, server.start())
        runBlocking { storage.setAccessToken(api.login(LoginRequest("anna.berg", "Anna#2025")).accessToken) }
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(SERVER_URL_PROPERTY)
    }

    /** Runs the main thread until the condition holds, while the server answers on its own. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun show() {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.adapter.itemCount > 0 }
    }

    private fun lakeVotes() = (fragment.viewModel.widgets.value!!.first { it.id == "w-poll" }.state as PollWidgetState.Loaded)
        .answers.first { it.id == "o-lake" }

    @Test
    fun showsTheHomepageAndReloadsOnPull() {
        show()
        assertEquals(22, fragment.adapter.itemCount)
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.recyclerView).visibility)
        runBlocking { api.votePollAnswer("w-poll", "o-lake") }
        fragment.viewModel.refreshContent()
        waitFor { lakeVotes().count!!.toInt() == 1 }
        assertEquals(1, lakeVotes().count!!.toInt())
    }

    @Test
    fun votingAndUnvotingChangeTheCountsOnScreenAndOnTheServer() {
        show()
        val position = fragment.viewModel.widgets.value!!.indexOfFirst { it.id == "w-poll" }
        fragment.updateSelectedAnswer("w-poll", "o-lake", position, false)
        waitFor { lakeVotes().selected == true }
        assertEquals(1, lakeVotes().count!!.toInt())
        fragment.deleteSelectedAnswer("w-poll", "o-lake", lakeVotes().answerId!!, position)
        waitFor { lakeVotes().selected == false }
        assertEquals(0, runBlocking { api.getHomepage() }.widgets.first { it.id == "w-poll" }.let {
            (it.state as PollWidgetState.Loaded).answers.first { a -> a.id == "o-lake" }.count!!.toInt()
        })
    }

    @Test
    fun aFailedLoadShowsTheError() {
        server.stop()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.requireView().findViewById<View>(R.id.errorContainer).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.errorContainer).visibility)
    }

    @Test
    fun aTappedLinkOpensFromTheScreen() {
        show()
        fragment.onLinkClicked("https://handbook.example/")
        assertEquals("https://handbook.example/", shadowOf(activity).nextStartedActivity.dataString)
    }
}
