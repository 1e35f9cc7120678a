/*
 * Drives the content tab's homepage screen under Robolectric against the test server: poll,
 * teaser, image and gallery widgets, pull-to-refresh, a view rebuilt after detach and attach, and
 * a failed load. The shared helper homepageInTheContentTab signs in, opens the feeds tab, selects
 * the fifth app tab and waits for a resumed fragment with rows; other test classes call it too.
 * Rows are found by widget id through the view model's widget list and laid out at a fixed size,
 * and server state is read back through the API interface from Koin.
 */
package app.content

import com.quaranix.messenger.android.StandInTest
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.views.InputBox
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import widgets.WidgetState

/** Anna's homepage as she opens it: home screen, feeds tab, content tab. */
internal fun StandInTest.homepageInTheContentTab(): ContentAppFragment {
    signInAsAnna()
    // setup runs the activity through create, start and resume, so its fragments exist and the
    // bottom navigation can be driven.
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    home.findViewById<BottomNavigationView>(R.id.home_bottom_navigation).selectedItemId = R.id.home_tab_feeds
    // The app tabs come from the server, so the test waits for all six before picking one by
    // index.
    waitUntil { home.findViewById<TabLayout>(R.id.homeFragmentFeedTabLayout)?.tabCount == 6 }
    home.findViewById<TabLayout>(R.id.homeFragmentFeedTabLayout).getTabAt(4)!!.select()
    // Collects fragments at every depth, since the content fragment sits inside child fragment
    // managers rather than the activity's own.
    fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
    // Returns only once the fragment is resumed and its adapter holds rows, so callers can read
    // rows at once.
    return waitUntil { home.supportFragmentManager.all().filterIsInstance<ContentAppFragment>().firstOrNull()?.takeIf { it.isResumed && it.adapter.itemCount > 0 } }
}

/** The homepage screen over the stand-in's seed homepage, as the content tab shows it. */
class ContentAppFragmentTest : StandInTest() {

    private val api = get<CoyoApiInterface>(CoyoApiInterface::class.java)

    /** The widget's row, as the screen's list lays it out. */
    private fun ContentAppFragment.row(widgetId: String): View {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // An id not in the list gives -1, and the holder lookup below then fails the test.
        val position = viewModel.widgets.value!!.indexOfFirst { it.id == widgetId }
        list.scrollToPosition(position)
        // An explicit measure and layout at 1080 by 4000 pixels binds holders around the
        // scrolled-to position before the lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The first answer row of the poll, as the screen's list lays it out. */
    private fun ContentAppFragment.firstAnswer(pollId: String): View = row(pollId).findViewById<RecyclerView>(R.id.answers).getChildAt(0)

    /** Waits until the image, once drawn, has its picture from the server. */
    private fun ImageView.waitForPicture() = waitUntil { viewTreeObserver.dispatchOnPreDraw(); drawable != null }

    private fun ContentAppFragment.lakeVotesOnScreen() = firstAnswer("w-poll").findViewById<TextView>(R.id.votes).text.toString()

    /**
     * Reads the count from the server's homepage rather than the screen; the poll widget's state
     * must be Loaded or the cast throws.
     */
    private fun lakeVotesOnServer() = (runBlocking { api.getHomepage() }.widgets.first { it.id == "w-poll" }.state as WidgetState.Loaded)
        .answers.first { it.id == "o-lake" }.count!!.toInt()

    @Test
    fun showsTheHomepageAndReloadsOnPull() {
        val fragment = homepageInTheContentTab()
        assertEquals(22, fragment.adapter.itemCount)
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.recyclerView).visibility)
        assertEquals("0", fragment.lakeVotesOnScreen())
        // The vote goes straight to the server, so the screen keeps the old count until a reload.
        runBlocking { api.votePollAnswer("w-poll", "o-lake") }
        // The refresh listener is private in SwipeRefreshLayout, so the next statement reads its
        // mListener field by reflection and calls onRefresh as a pull gesture would.
        val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { fragment.lakeVotesOnScreen() == "1" }
    }

    @Test
    fun tickingAndUntickingAnAnswerChangeTheCountsOnScreenAndOnTheServer() {
        val fragment = homepageInTheContentTab()
        // The first click votes for the first answer; the second click below takes the vote back.
        fragment.firstAnswer("w-poll").findViewById<CheckBox>(R.id.checkBox).performClick()
        waitUntil { fragment.lakeVotesOnScreen() == "1" }
        assertEquals(1, lakeVotesOnServer())
        fragment.firstAnswer("w-poll").findViewById<CheckBox>(R.id.checkBox).performClick()
        waitUntil { fragment.lakeVotesOnScreen() == "0" }
        assertEquals(0, lakeVotesOnServer())
        assertFalse(fragment.firstAnswer("w-poll-closed").findViewById<CheckBox>(R.id.checkBox).isEnabled)
    }

    @Test
    fun theTeaserAndImageWidgetsShowTheirPictures() {
        val fragment = homepageInTheContentTab()
        fragment.row("w-teaser").findViewById<ImageView>(R.id.teaserSlideBackgroundImage).waitForPicture()
        fragment.row("w-image").findViewById<ImageView>(R.id.imageWidgetImage).waitForPicture()
    }

    @Test
    fun theGalleryShowsItsImagesAndATapOpensThatImagesDetailsForAComment() {
        val fragment = homepageInTheContentTab()
        val images = fragment.row("w-gallery").findViewById<ViewGroup>(R.id.imageGroupView).getChildAt(0) as ViewGroup
        assertEquals(2, images.childCount)
        (images.getChildAt(1) as ImageView).apply { waitForPicture() }.performClick()
        // The tap starts the file details activity, and the test builds that activity from the
        // started intent as the system would.
        val details = Robolectric.buildActivity(FileDetailsActivity::class.java, shadowOf(fragment.requireActivity()).nextStartedActivity).setup().get()
        val input = details.findViewById<InputBox>(R.id.inputBox)
        waitUntil { input.isShown }
        // ifEmpty null keeps waitUntil polling until the header name has loaded.
        assertEquals("News", waitUntil { details.findViewById<TextView>(R.id.timelineHeaderName).text.toString().ifEmpty { null } })
        input.input.setText("Great party!")
        input.sendButton.performClick()
        // The comment counts as sent once the server's comments on that file include it.
        waitUntil { runBlocking { api.getComments("file", "d-p2") }.any { it.message == "Great party!" } }
    }

    @Test
    fun theGallerysFileRowOpensOnTheServer() {
        val fragment = homepageInTheContentTab()
        fragment.row("w-gallery").findViewById<RecyclerView>(R.id.mediaWidgetItemDocumentsAndLinkPreviews).getChildAt(0).performClick()
        // The file row opens on the test server's web path for that document.
        assertEquals(url + "web/senders/s-news/documents/d-prog", shadowOf(fragment.requireActivity()).nextStartedActivity.dataString)
    }

    @Test
    fun aClosedAnonymousPollShowsBothTags() {
        val poll = homepageInTheContentTab().row("w-poll-closed")
        // A hidden tag maps to the string "null", so the list matches only when both tags are
        // shown.
        assertEquals(listOf("Closed", "Anonymous"), listOf(R.id.pollClosed, R.id.anonymous).map { id -> poll.findViewById<TextView>(id).takeIf { it.isShown }?.text.toString() })
    }

    @Test
    fun theHomepageShowsAgainInTheViewMadeAnew() {
        signInAsAnna()
        val fragments = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        val fragment = ContentAppFragment()
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Detach then attach destroys the fragment's view and creates a new one, so the list must
        // fill again in the new view.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        waitUntil { fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }
    }

    @Test
    fun aFailedLoadShowsTheError() {
        // Stopping the server before the fragment is added makes its first load fail.
        server.stop()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ContentAppFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitUntil { fragment.requireView().findViewById<View>(R.id.errorContainer).visibility == View.VISIBLE }
    }
}
