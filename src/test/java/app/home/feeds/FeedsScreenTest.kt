/*
 * Exercises the home screen's feeds tab against the test server: posting from the timeline's
 * create row, attaching a picked image, refusing a blank post, the server's apps as tabs, likes,
 * paging, the new-posts banner and a failed refresh. feedsOfAnna signs in and selects the feeds
 * tab; timelineOfAnna also waits for the first page of the seeded timeline. Rows are read by
 * laying the list out at a fixed size and collecting the shown texts of a row in view order, and
 * effects are checked again through the API interface against what the server stored.
 */
package app.home.feeds

import com.quaranix.messenger.android.StandInTest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import app.timeline.TimelineCreateItemViewHolder
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.LoginRequest
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The home screen's feeds tab as Anna uses it against the server stand-in: the apps as tabs, and the
 * timeline with its pages, likes, new-items banner and create row.
 */
class FeedsScreenTest : StandInTest() {

    private val api = get<CoyoApiInterface>(CoyoApiInterface::class.java)

    /**
     * Walks the view tree depth first and returns the text of each shown TextView in child order;
     * a hidden view drops its whole subtree, so indexes into the result shift when a part is
     * hidden.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun feedsOfAnna(): HomeActivity {
        signInAsAnna()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.home_bottom_navigation).selectedItemId = R.id.home_tab_feeds
        return home
    }

    /** The timeline's rows, laid out. */
    private fun HomeActivity.timeline() = findViewById<RecyclerView>(R.id.timelineFragmentRecyclerView).apply {
        // Measuring and laying out at 1080 by 4000 pixels before each read makes the list bind
        // rows for its current data.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /** Anna's timeline, loaded. */
    private fun timelineOfAnna() = feedsOfAnna().apply { waitUntil<Boolean> { findViewById<RecyclerView>(R.id.timelineFragmentRecyclerView)?.adapter?.itemCount == 9 } }

    /** Writes the text in the open post dialog and sends it. */
    private fun send(text: String) = (ShadowDialog.getLatestDialog() as AlertDialog).run {
        (findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText(text)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Asks for one item from the start of the user's personal timeline, the newest post; single
     * fails unless exactly one comes back.
     */
    private fun newestPost() = runBlocking { api.timelineItems("personal", "u-anna", 0, 1) }.body()!!.single()

    @Test
    fun annaPostsFromTheCreateRowAndItTopsHerTimeline() {
        val home = timelineOfAnna()
        // Row 0 is the create row, and a click on it opens the post dialog.
        home.timeline().getChildAt(0).performClick()
        send("Team lunch moved to 13:00")
        // The new post lands at row 1, right under the create row.
        waitUntil { "Team lunch moved to 13:00" in texts(home.timeline().getChildAt(1)) }
        assertEquals("Team lunch moved to 13:00", newestPost().text)

        // The create row, bound again, keeps its one observer of Anna's avatar.
        val createRow = home.timeline().run { getChildViewHolder(getChildAt(0)) }
        // user is a private field of the view holder, read by reflection to count its observers.
        val user = TimelineCreateItemViewHolder::class.java.getDeclaredField("user").apply { isAccessible = true }.get(createRow) as LiveData<*>
        val observers = user.observerCount()
        // Binding the same holder again must not add a second observer to the same LiveData.
        home.timeline().adapter!!.bindViewHolder(createRow, 0)
        assertEquals(observers, user.observerCount())
    }

    @Test
    fun aPostCarriesThePickedImage() {
        val home = timelineOfAnna()
        home.timeline().getChildAt(0).findViewById<View>(R.id.imageAttachmentButton).performClick()
        val photo = File("stubs/standin/party-2.png").absoluteFile
        // Hands a file Uri back as the picker's result to the activity that started the picker, as
        // the picker app would.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        send("Our party")
        waitUntil { home.timeline().getChildAt(1).findViewById<View>(R.id.timelineItemImage).isShown }
        // The server must hold the same bytes as the picked file.
        assertArrayEquals(photo.readBytes(), runBlocking { api.downloadFile(newestPost().imageUrl!!) }.bytes())
    }

    @Test
    fun anEmptyPostIsNotSent() {
        val home = timelineOfAnna()
        home.timeline().getChildAt(0).performClick()
        // A text of spaces only must not reach the server.
        send("  ")
        home.timeline().getChildAt(0).performClick()
        send("Lunch")
        waitUntil { newestPost().text == "Lunch" }
        // The seeded timeline holds ten posts, so 11 means only the second text was posted.
        assertEquals(11, runBlocking { api.timelineItems("personal", "u-anna", 0, 20) }.body()!!.size)
    }

    @Test
    fun theServersAppsAreTheTabs() {
        val home = feedsOfAnna()
        waitUntil { home.findViewById<TabLayout>(R.id.homeFragmentFeedTabLayout)?.tabCount == 6 }
        val tabs = home.findViewById<TabLayout>(R.id.homeFragmentFeedTabLayout)
        // The tabs follow the order of the apps the server returns.
        assertEquals(listOf("Timeline", "News", "Documents", "Wiki", "Homepage", "Forum"), (0 until 6).map { tabs.getTabAt(it)!!.text?.toString().orEmpty() })

        tabs.getTabAt(5)!!.select()
        waitUntil { "Forum" in texts(home.window.decorView) }
    }

    @Test
    fun timelinePagesLikesAndCountsNewPosts() {
        val home = timelineOfAnna()
        val list = home.timeline()
        assertTrue("What's new?" in texts(list.getChildAt(0)))
        val maintenance = list.getChildAt(2)
        // Index 2 holds only while the row shows exactly two texts before the post body.
        assertEquals("Server maintenance on Saturday from 8 to 10 am.", texts(maintenance)[2])

        // Each like is checked on the server, then in the row's label with its count; the second
        // click takes it back.
        maintenance.findViewById<View>(R.id.timelineItemLike).performClick()
        waitUntil { runBlocking { api.timelineItem("server-maintenance") }.liked }
        waitUntil { "Liked · 1" in texts(home.timeline().getChildAt(2)) }
        home.timeline().getChildAt(2).findViewById<View>(R.id.timelineItemLike).performClick()
        waitUntil { "Like · 0" in texts(home.timeline().getChildAt(2)) }
        assertFalse(runBlocking { api.timelineItem("server-maintenance") }.liked)

        // The first page shows eight posts under the create row; scrolling to its last row loads
        // the next page, bringing the total to 11 rows.
        list.scrollToPosition(8)
        waitUntil { home.timeline().adapter!!.itemCount == 11 }

        // The banner needs the screen to listen to the server's events, so the other user's post
        // is sent only once one listener is registered.
        waitUntil { server.eventListeners == 1 }
        val ben = runBlocking { api.login(LoginRequest("ben.weber", "Ben#2025")) }
        // A plain OkHttp client posts as a second user, outside the app's own client and session.
        OkHttpClient().newCall(Request.Builder().url(url + "api/timeline/items").header("Authorization", "Bearer ${ben.accessToken}")
            .post(RequestBody.create(MediaType.get("application/json"), """{"text": "Lunch is ready"}""")).build()).execute().close()
        val banner = home.findViewById<TextView>(R.id.timelineFragmentNewItems)
        // The banner appears with the count of posts that arrived while the list was open, and
        // tapping it shows the new post at the top.
        waitUntil { banner.isShown && banner.text == "1 new post" }
        banner.performClick()
        waitUntil { "Lunch is ready" in texts(home.timeline().getChildAt(1)) }

        home.timeline().getChildAt(0).findViewById<View>(R.id.imageAttachmentButton).performClick()
        // The image button asks for any image type.
        assertEquals("image/*", shadowOf(home).nextStartedActivity.type)
    }

    @Test
    fun aRefreshWithTheServerStoppedShowsTheError() {
        val home = timelineOfAnna()
        // The server stops after the first load, so only the refresh fails.
        server.stop()
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.timelineFragmentSwipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The error shows in a dialog whose message starts with the connection failure text.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.startsWith("Failed to connect") == true }
    }
}
