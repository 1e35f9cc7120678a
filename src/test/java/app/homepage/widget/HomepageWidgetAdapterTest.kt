/*
 * Checks the homepage widget adapter's rows one widget type at a time, on the widgets the content
 * tab loaded from the test server. Before each test, loadHomepage sets the workspace domain, opens
 * the content tab through homepageInTheContentTab, and keeps its adapter, view model and widget
 * list; it also adds a separate RecyclerView inside a FrameLayout to the activity's window. row
 * builds and binds a holder for the widget's position with the fragment's adapter, puts the item
 * view on that screen and idles the main looper so data-bound values appear. Clicks are checked
 * through the next intent the activity started.
 */
package app.homepage.widget

import com.quaranix.messenger.android.StandInTest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.content.ContentAppFragment
import app.content.homepageInTheContentTab
import com.google.android.material.tabs.TabLayout
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.di.SERVER_URL_PROPERTY
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import com.quaranix.messenger.android.io.persistence.data.WidgetType
import storage.SharedPrefsStorage
import kotlinx.coroutines.runBlocking
import model.PollAnswer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import poll.PollAnswerAdapter
import recycler.StickyHeaderDecoration
import widgets.HomepageWidget
import java.time.Duration

/** The homepage's widgets from the server stand-in, each in the row the adapter builds for it. */
class HomepageWidgetAdapterTest : StandInTest() {

    private val api = get<CoyoApiInterface>(CoyoApiInterface::class.java)
    private lateinit var fragment: ContentAppFragment
    private lateinit var activity: FragmentActivity
    private lateinit var list: RecyclerView
    private lateinit var screen: FrameLayout
    private lateinit var widgets: List<HomepageWidget>
    private lateinit var adapter: HomepageWidgetAdapter

    @Before
    fun loadHomepage() {
        // The domain is set before the homepage loads; links on this domain are later opened on
        // the app's server, as the button target shows.
        get<SharedPrefsStorage>(SharedPrefsStorage::class.java).setDomain("workspace.example")
        fragment = homepageInTheContentTab()
        activity = fragment.requireActivity()
        adapter = fragment.adapter
        widgets = fragment.viewModel.widgets.value!!
        // This list serves as parent for created holders and as host for the sticky header test;
        // only that test gives it the fragment's adapter.
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        screen = FrameLayout(activity).apply { addView(list) }
        (activity.window.decorView as ViewGroup).addView(screen)
    }

    /** The row of the widget, built and bound as the list does it. */
    private fun row(id: String): View {
        val position = widgets.indexOfFirst { it.id == id }
        // The holder is created for the widget's own view type at its position, as RecyclerView
        // would do.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        // Data-bound rows show their variables on the next frame once they are on screen.
        screen.addView(holder.itemView)
        // 50 ms of looper time lets the pending bindings run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return holder.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Counts the items in a nested list's adapter, whether bound or not.
     */
    private fun View.items(id: Int) = findViewById<RecyclerView>(id).adapter!!.itemCount

    /**
     * Returns the data of the next intent the activity started, and throws if none was started.
     */
    private fun openedUrl() = shadowOf(activity).nextStartedActivity.dataString

    @Test
    fun simpleWidgetsShowTheirSettings() {
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val teaser = row("w-teaser")
        // The teaser row is 16:9 on the screen width; for example a width of 1080 pixels gives
        // 1080 / 1.777 = 607 pixels after toInt.
        assertEquals((screenWidth / (16f / 9f)).toInt(), teaser.layoutParams.height)
        assertEquals(2, teaser.findViewById<TabLayout>(R.id.teaserWidgetViewPagerIndicator).tabCount)
        val slides = teaser.findViewById<ViewPager2>(R.id.teaserWidgetViewPager).adapter!!
        // Slides are bound straight through the pager's adapter, without paging.
        val slide = slides.createViewHolder(list, 0).also { slides.bindViewHolder(it, 201) }.itemView
        assertEquals("Summer party on 4 July", slide.text(R.id.teaserSlideText))

        assertEquals("This week", row("w-headline").text(R.id.headlineText))
        assertEquals("Hello team, see the handbook.", row("w-text").text(R.id.textWidgetText))
        assertEquals("Media", row("w-divider").text(R.id.dividerWidgetText))
        val callout = row("w-callout").findViewById<TextView>(R.id.calloutText)
        assertEquals("The office is closed on Friday.", callout.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.o500), callout.currentTextColor)
        val button = row("w-button").findViewById<TextView>(R.id.button)
        assertEquals("Book a room", button.text)
        assertEquals(ContextCompat.getColor(activity, R.color.white), button.currentTextColor)
        assertEquals(View.VISIBLE, row("w-image").findViewById<View>(R.id.imageWidgetExternalLinkIndicator).visibility)
        val video = row("w-video")
        assertEquals("CEO update", video.text(R.id.videoWidgetTitle))
        // 0.5625 is 9/16, so the video preview is also 16:9 on the screen width.
        assertEquals((screenWidth * 0.5625f).toInt(), video.findViewById<View>(R.id.videoWidgetPreviewImage).layoutParams.height)
    }

    @Test
    fun clicksOpenTheWidgetsTargets() {
        row("w-button").findViewById<View>(R.id.button).performClick()
        // A target on the workspace's own domain opens on the server the app talks to.
        assertEquals(System.getProperty(SERVER_URL_PROPERTY) + "rooms/book", openedUrl())
        row("w-image").performClick()
        // Targets on other hosts open as full URLs.
        assertEquals("https://office.example/", openedUrl())
        row("w-video").findViewById<View>(R.id.videoWidgetPreviewImage).performClick()
        assertEquals("https://video.example/ceo", openedUrl())
        // The text widget's link is a ClickableSpan in its text; exactly one is expected, and
        // onClick is called as a tap on it would.
        val text = row("w-text").findViewById<TextView>(R.id.textWidgetText)
        (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java).single().onClick(text)
        assertEquals("https://handbook.example/", openedUrl())
        val slides = row("w-teaser").findViewById<ViewPager2>(R.id.teaserWidgetViewPager).adapter!!
        slides.createViewHolder(list, 0).also { slides.bindViewHolder(it, 200) }.itemView.performClick()
        // Unlike the button, this slide's link keeps the workspace's own domain.
        assertEquals("https://workspace.example/pages/welcome", openedUrl())
    }

    @Test
    fun listWidgetsShowWhatTheServerLoaded() {
        // The counts come from the seeded content these widgets load from the server.
        assertEquals(2, row("w-blog").items(R.id.latestBlogWidgetRecyclerView))
        assertEquals("Travel policy", row("w-wiki").text(R.id.title))
        assertEquals("Quarterly results", row("w-news").text(R.id.titleView))
        assertEquals(1, row("w-wikis").items(R.id.latestWikisWidgetRecyclerView))
        assertEquals(1, row("w-bookmarks").items(R.id.recyclerView))
        assertEquals(1, row("w-files").items(R.id.recyclerView))
        assertEquals(1, row("w-downloads").items(R.id.recyclerView))
        assertEquals(1, row("w-recommended").items(R.id.recommendedBlogWidgetRecyclerView))
        assertEquals("anna.berg@workspace.example", row("w-profile").text(R.id.email))
        val file = row("w-file")
        // Only the start of the file info is fixed; what follows the separator is left unchecked.
        assertTrue(file.text(R.id.fileInfo).startsWith("PDF document · "))
        file.performClick()
        // The file opens on its sender's documents path, whatever server part comes before it.
        assertTrue(openedUrl()!!.endsWith("/web/senders/s-hr/documents/d-handbook"))
        val gallery = row("w-gallery")
        assertEquals("Summer party", gallery.text(R.id.title))
        assertEquals(1, gallery.items(R.id.mediaWidgetItemDocumentsAndLinkPreviews))
    }

    @Test
    fun clicksInListAndProfileWidgetsOpenTheirTargets() {
        val profile = row("w-profile")
        profile.performClick()
        assertTrue(openedUrl()!!.endsWith("/web/senders/u-anna"))
        profile.findViewById<View>(R.id.email).performClick()
        // Tapping the email starts a chooser around a mailto intent, so the address is read from
        // the wrapped intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("mailto:anna.berg@workspace.example", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        val wiki = row("w-wiki")
        wiki.findViewById<View>(R.id.title).performClick()
        assertEquals("https://workspace.example/wiki/travel", openedUrl())
        wiki.findViewById<View>(R.id.path).performClick()
        assertTrue(openedUrl()!!.endsWith("/web/senders/s-hr"))
        row("w-news").findViewById<View>(R.id.openButton).performClick()
        assertEquals("https://workspace.example/news/results", openedUrl())
        profile.findViewById<View>(R.id.phone).performClick()
        // The phone tap starts a chooser whose wrapped intent carries the contact line as shared
        // text.
        assertEquals("Anna Berg, Sales, +49 30 1234", shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        row("w-file").findViewById<View>(R.id.fileOrigin).performClick()
        assertTrue(openedUrl()!!.endsWith("/web/senders/s-hr"))
        // Builds and binds the nested list's first item, taps it, and keeps the whole URL for the
        // external bookmark host but only the path otherwise, so the other links are compared
        // without their host.
        fun openFirst(id: String, listId: Int) = row(id).findViewById<RecyclerView>(listId).adapter!!.let { items ->
            items.createViewHolder(list, items.getItemViewType(0)).also { items.bindViewHolder(it, 0) }.itemView.performClick()
            Uri.parse(openedUrl()).run { if (host == "travel.example") "$this" else path }
        }
        assertEquals(listOf("https://travel.example/", "/news/canteen", "/wiki/travel", "/web/senders/s-hr/documents/d-budget", "/web/senders/s-hr/documents/d-holiday", "/news/canteen"),
            listOf(openFirst("w-bookmarks", R.id.recyclerView), openFirst("w-blog", R.id.latestBlogWidgetRecyclerView), openFirst("w-wikis", R.id.latestWikisWidgetRecyclerView),
                openFirst("w-files", R.id.recyclerView), openFirst("w-downloads", R.id.recyclerView), openFirst("w-recommended", R.id.recommendedBlogWidgetRecyclerView)))
    }

    @Test
    fun richTextWidgetWritesItsColoursAsCss() {
        // The rich text row loads an HTML page into its WebView, and the shadow keeps the last
        // data passed to loadDataWithBaseURL.
        val page = shadowOf(row("w-rte").findViewById<WebView>(R.id.rteWidgetWebView)).lastLoadDataWithBaseURL.data
        // The message argument prints the page when the check fails.
        assertTrue(page, page.contains("color: #4a4a4a;") && page.contains("<a href=\"https://canteen.example/\">Menu</a>"))
    }

    @Test
    fun aFailedVoteKeepsTheWidget() {
        val closed = widgets.first { it.id == "w-poll-closed" }
        val model = fragment.viewModel
        // A vote on the closed poll fails on the server, and runUpdate then returns the very same
        // widget instance, so nothing on screen changes.
        assertSame(closed, runBlocking { model.widgetUpdater.runUpdate(closed.id, model.selectAnswerAction(closed.id, "o-bowling", false), model.selectAnswerFallback()) })
    }

    @Test
    fun answerRowsShowTheirCountsOnTheBar() {
        // The first answer has no count, which its row shows as 0; the second's count of 150
        // becomes its bar's progress.
        val answers = PollAnswerAdapter(200, listOf(PollAnswer("w", "o", "Yes", null, null, null), PollAnswer("w", "p", "No", 150, null, null)), fragment, false, false, true, false, 0)
        fun row(position: Int) = answers.createViewHolder(list, 0).also { answers.bindViewHolder(it, position) }.itemView
        assertEquals("0", row(0).text(R.id.votes))
        assertEquals(150, row(1).findViewById<ProgressBar>(R.id.progressBar).progress)
    }

    @Test
    fun aReboundRowKeepsNothingOfItsWidgetBefore() {
        // Binds each holder twice at the same position, so anything a bind adds without clearing
        // shows up doubled.
        fun holder(id: String) = widgets.indexOfFirst { it.id == id }.let { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position); adapter.bindViewHolder(it, position) }
        }
        // One item decoration after two binds means the second bind did not add another.
        assertEquals(1, holder("w-gallery").itemView.findViewById<RecyclerView>(R.id.mediaWidgetItemDocumentsAndLinkPreviews).itemDecorationCount)

        val teaser = holder("w-teaser").itemView
        var indicatorMoves = 0
        teaser.findViewById<TabLayout>(R.id.teaserWidgetViewPagerIndicator).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) { indicatorMoves++ }
            override fun onTabReselected(tab: TabLayout.Tab) { indicatorMoves++ }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        // Moving the pager by one page must move the indicator once; a listener kept from the
        // first bind would count a second time.
        teaser.findViewById<ViewPager2>(R.id.teaserWidgetViewPager).currentItem += 1
        assertEquals(1, indicatorMoves)

        val poll = holder("w-poll")
        // Rebinding with no state must drop the answers adapter left from the loaded bind.
        poll.bind(widgets.first { it.id == "w-poll" }.copy(state = null), 0)
        assertEquals(null, poll.itemView.findViewById<RecyclerView>(R.id.answers).adapter)

        val profile = holder("w-profile")
        profile.bind(widgets.first { it.id == "w-profile" }.copy(state = null), 0)
        // Going through a state-less bind and back to the loaded one must restore the contact
        // block and hide the no-contact text.
        profile.bind(widgets.first { it.id == "w-profile" }, 0)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.contactContainer, R.id.noContactText).map { profile.itemView.findViewById<View>(it).visibility })
    }

    @Test
    fun theHeadlineAboveTheScreenStaysOnTop() {
        val drawnAt = mutableListOf<Float>()
        // The canvas records each vertical translate instead of moving, so the offset at which the
        // header is drawn can be read back.
        val canvas = object : Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            override fun translate(dx: Float, dy: Float) {
                drawnAt += dy
            }
        }
        // Thirty text widgets after one headline make a list taller than the 800 pixel screen.
        fun text(id: String) = HomepageWidget(id, WidgetType.TEXT_WIDGET, WidgetSettings.TextWidgetSettings("Line $id"), null)
        adapter.setWidgets(listOf(HomepageWidget("h", WidgetType.HEADLINE_WIDGET, WidgetSettings.HeadlineWidgetSettings("Top"), null))
            + (1..30).map { text("$it") })
        list.adapter = adapter
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val sticky = StickyHeaderDecoration()
        // After scrolling to row 20 the headline's own row is off screen, and the second layout
        // applies the scroll.
        list.scrollToPosition(20)
        list.layout(0, 0, 480, 800)
        sticky.onDrawOver(canvas, list, RecyclerView.State())
        // The first translate is the header's draw offset; 0 means it is drawn at the top of the
        // list rather than where its row would be.
        assertEquals(0f, drawnAt.first())
    }
}
