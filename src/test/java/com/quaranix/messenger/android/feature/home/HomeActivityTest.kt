/*
 * Covers the home screen reached from MainActivity after sign-in: the channel list and its order,
 * pull-to-refresh, search filtering, pinning several selected chats, and the menu tab with
 * sign-out. The @Before builds MainActivity and then HomeActivity from the intent it started, so
 * each test sees the screen the app itself navigates to. rows renders each row as one string of
 * its visible parts: hidden parts drop out, and icons contribute their contentDescription, such as
 * Pinned or Muted. Gestures are made as raw touch events sent to the RecyclerView at a point
 * inside the chosen row.
 */
package com.quaranix.messenger.android.feature.home

import about.AboutActivity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.channellist.ChannelListFragment
import app.globalsearch.GlobalSearchActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.communities.CommunitiesListActivity
import com.quaranix.messenger.android.feature.main.MainActivity
import com.quaranix.messenger.android.feature.pagesubscription.PageSubscriptionActivity
import com.quaranix.messenger.android.feature.settings.SettingsActivity
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import storage.SharedPrefsStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The home screen after Anna signs in, against the server stand-in's seed, on a screen that fits her four chats. */
@Config(qualifiers = "h800dp")
class HomeActivityTest : StandInTest() {

    private lateinit var home: HomeActivity
    private val list get() = home.findViewById<RecyclerView>(R.id.channels_fragment_recycler_view)

    @Before
    fun signInAndOpenHome() {
        signInAsAnna()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Each row as read: title, preview, unread badge, and whether it is pinned or muted. */
    private fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
        listOf(R.id.channelItemTitle, R.id.channelItemSubtitle, R.id.channelItemBadge, R.id.channelItemPin, R.id.channelItemMute)
            .map { row.findViewById<View>(it) }.filter { it.isVisible }
            .joinToString(" | ") { ((it as? TextView)?.text ?: it.contentDescription).toString() }
    }

    /**
     * Polls until the rendered rows satisfy condition and then returns them afresh, so callers get
     * the settled list.
     */
    private fun rowsOnceThey(condition: (List<String>) -> Boolean): List<String> {
        waitUntil {
            // Idling 20 ms on each poll advances the main looper's clock, so posted and delayed
            // list work runs between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            condition(rows())
        }
        return rows()
    }

    private fun touch(row: View, action: Int, downTime: Long) =
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, row.x + 10, row.y + 10, 0))

    private fun longPress(row: View) {
        val downTime = SystemClock.uptimeMillis()
        touch(row, MotionEvent.ACTION_DOWN, downTime)
        // Holding for the long-press timeout plus 100 ms before lifting lets the long click fire,
        // which starts selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        touch(row, MotionEvent.ACTION_UP, downTime)
    }

    private fun tap(row: View) {
        val downTime = SystemClock.uptimeMillis()
        touch(row, MotionEvent.ACTION_DOWN, downTime)
        // Down and up with no time between them count as a plain tap, which adds the row to the
        // current selection.
        touch(row, MotionEvent.ACTION_UP, downTime)
    }

    @Test
    fun listShowsTheUsersChannelsPinnedFirst() {
        // The seeded pinned chat comes first, and unread counts, pins and mutes appear as separate
        // fields; for example, the team row carries 3 unread and no pin.
        val rows = rowsOnceThey { it.size == 4 }

        assertEquals(listOf(
            "Ben Weber | Sure, call me. | 1 | Pinned",
            "Clara Lang | You: :paperclip: Attachment",
            "Team | Clara Lang: Welcome to the team chat! | 3",
            "Sales | Ben Weber left the chat | Muted"
        ), rows)
        assertEquals("Chats", home.findViewById<TextView>(R.id.home_fragment_toolbar_title).text)
    }

    @Test
    fun pullToRefreshDropsAChatArchivedOnAnotherDevice() {
        rowsOnceThey { it.size == 4 }
        // The archive is made directly on the server, as from another device, so only a refresh
        // can remove the chat from this list.
        runBlocking { get<CoyoApiInterface>().archiveChannel("ch-anna-clara") }

        // The pull's own listener: Robolectric draws no frames, so the gesture's closing animation would never end.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(home.findViewById(R.id.channelSwipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        // Archiving one of the four chats leaves three, in the same order without it.
        assertEquals(listOf("Ben Weber", "Team", "Sales"), rowsOnceThey { it.size == 3 }.map { it.substringBefore(" |") })
    }

    @Test
    fun searchWordsFilterTheList() {
        rowsOnceThey { it.size == 4 }
        // The search item reaches the toolbar menu only after the activity starts, so the test
        // waits for it before expanding it.
        waitUntil { home.findViewById<Toolbar>(R.id.home_activity_toolbar).menu.findItem(R.id.channelListSearch) != null }
        val item = home.findViewById<Toolbar>(R.id.home_activity_toolbar).menu.findItem(R.id.channelListSearch)
        item.expandActionView()
        val search = item.actionView as SearchView

        // A single word can keep chats beyond the one named after it, while two words that no chat
        // matches together empty the list and show the nothing-found text.
        search.setQuery("ben", false)
        assertEquals(listOf("Ben Weber", "Team"), rowsOnceThey { it.size == 2 }.map { it.substringBefore(" |") })

        search.setQuery("team sales", false)
        rowsOnceThey { it.isEmpty() }
        waitUntil { home.getString(R.string.state_channel_list_nothing_found) in home.texts() }
    }

    @Test
    fun pinningTwoSelectedChannelsMovesThemUp() {
        rowsOnceThey { it.size == 4 }
        // A long press on the third row starts selection and a tap adds the fourth; with two chats
        // selected, exactly two action items are visible.
        longPress(list.getChildAt(2))
        tap(list.getChildAt(3))
        val fragment = home.supportFragmentManager.findFragmentById(R.id.home_fragment_container) as ChannelListFragment
        assertEquals(2, fragment.actionMode!!.menu.run { (0 until size()).count { getItem(it).isVisible } })

        fragment.actionMode!!.menu.performIdentifierAction(R.id.channelActionPin, 0)

        // Afterwards three pinned rows sit above the one unpinned chat, and the server holds the
        // same three pinned ids.
        val rows = rowsOnceThey { it.first().startsWith("Team") }
        assertEquals(listOf("Team", "Ben Weber", "Sales", "Clara Lang"), rows.map { it.substringBefore(" |") })
        assertEquals(3, rows.count { "Pinned" in it })
        val pinned = runBlocking { get<CoyoApiInterface>().getChannels("u-anna") }.filter { it.pinned }.map { it.id }
        assertEquals(setOf("ch-anna-ben", "ch-team", "ch-sales"), pinned.toSet())
    }

    @Test
    fun menuShowsTheUserAndSignsOut() {
        rowsOnceThey { it.size == 4 }
        val navigation = home.findViewById<BottomNavigationView>(R.id.home_bottom_navigation)
        // Choosing the menu tab hides the bottom navigation and changes the toolbar title.
        navigation.selectedItemId = R.id.home_tab_menu
        waitUntil { "Anna Berg" in home.texts() }
        assertFalse(navigation.isVisible)
        assertEquals("Menu", home.findViewById<TextView>(R.id.home_fragment_toolbar_title).text)
        assertTrue(home.texts().containsAll(listOf("Pages", "Communities", "Search", "Settings", "About", "Sign out")))
        // Each entry is clicked, the intent it starts must name the expected activity, and that
        // activity is then built from the intent to check that it starts up.
        for ((item, screen) in listOf(R.id.menuNavigationPages to PageSubscriptionActivity::class.java,
                R.id.menuNavigationCommunities to CommunitiesListActivity::class.java, R.id.globalSearchButton to GlobalSearchActivity::class.java,
                R.id.menuNavigationSettings to SettingsActivity::class.java, R.id.menuNavigationAbout to AboutActivity::class.java)) {
            home.click(item)
            val started = shadowOf(home).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            Robolectric.buildActivity(screen, started).setup()
        }

        home.click(R.id.menuNavigationSignOut)

        // Signing out returns to MainActivity and clears the stored login state.
        waitUntil { shadowOf(home).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertFalse(get<SharedPrefsStorage>().isLoggedIn())
    }
}
