/*
 * Covers the news list, a news article's detail screen, the notifications list and the news row's
 * publisher line, each against the test server. logIn stores a fresh access token and user id in
 * the shared preferences storage the app reads, so screens started afterwards call the server as
 * that user. Screens are hosted either in a bare activity through show or started as their own
 * activity, rows are found by the texts they show, and taps are checked through the next intent
 * Robolectric records for the activity.
 */
package app.home.feeds

import com.quaranix.messenger.android.StandInTest
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.model.News
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.news.NewsDetailActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.LoginRequest
import com.quaranix.messenger.android.views.InputBox
import com.quaranix.messenger.android.views.SocialComponents2
import storage.SharedPrefsStorage
import kotlinx.coroutines.runBlocking
import news.NewsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The news tab, an article, and the notifications list, as Anna sees them on the server stand-in. */
class NewsTest : StandInTest() {

    private val api = get<CoyoApiInterface>(CoyoApiInterface::class.java)

    private fun logIn() {
        // Logs in straight through the API rather than through the login screen.
        val session = runBlocking { api.login(LoginRequest("anna.berg", "Anna#2025")) }
        get<SharedPrefsStorage>(SharedPrefsStorage::class.java).apply {
            setAccessToken(session.accessToken)
            setUserId(session.userId)
        }
    }

    /**
     * commitNow adds the fragment at once, so its view exists when this returns.
     */
    private fun show(fragment: Fragment) = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** The list's rows, laid out, and the texts of each. */
    private fun rows(list: RecyclerView): List<Pair<View, List<String>>> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Each row is paired with its texts, in the order texts walks them.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { it to texts(it) }
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and everything inside them are left out.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Fails unless the next started activity is the news detail screen, then returns the news id
     * it was given.
     */
    private fun AppCompatActivity.startedNews() = shadowOf(this).nextStartedActivity.let {
        assertEquals(NewsDetailActivity::class.java.name, it.component!!.className)
        it.getStringExtra("newsId")
    }

    @Test
    fun newsTabListsTheArticlesAndOpensOne() {
        logIn()
        val fragment = NewsListFragment()
        val activity = show(fragment)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.news_fragment_recycler)
        waitUntil { rows(list).any { "Our new office" in it.second } }
        val office = rows(list).first { "Our new office" in it.second }
        assertTrue("We are moving in May." in office.second)

        office.first.performClick()
        assertEquals("n-1", activity.startedNews())
    }

    @Test
    fun articleShowsItsHeaderLikesAndComments_andTakesALikeAFollowAndAComment() {
        logIn()
        // The activity is started with the intent its own factory builds for id n-1.
        val activity = Robolectric.buildActivity(NewsDetailActivity::class.java, NewsDetailActivity.intent(RuntimeEnvironment.getApplication(), "n-1")).setup().get()
        val screen = { texts(activity.window.decorView) }
        // Waits until both the like count and the existing comment are on screen.
        waitUntil { "1 like" in screen() && "Ben Weber: Looking forward to it!" in screen() }
        assertTrue(screen().containsAll(listOf("Our new office", "We are moving in May.", "Clara Lang", "HR", "Not following")))

        // The like raises the count from one to two and changes the button's label to Liked.
        activity.findViewById<SocialComponents2>(R.id.socialComponents2).likeButton.performClick()
        waitUntil { "2 likes" in screen() && "Liked" in screen() }
        activity.findViewById<View>(R.id.subscribeButton).performClick()
        waitUntil { "Following" in screen() }
        // Following is checked on the server's subscription too, not only on screen.
        assertTrue(runBlocking { api.subscription("n-1") })

        activity.findViewById<InputBox>(R.id.inputBox).apply { input.setText("See you there") }.sendButton.performClick()
        waitUntil { "Anna Berg: See you there" in screen() }
    }

    @Test
    fun notificationsListTheUsersAndOpenTheirTarget() {
        logIn()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.home_bottom_navigation).selectedItemId = R.id.home_tab_notifications
        waitUntil { activity.findViewById<RecyclerView>(R.id.notificationsRecyclerView) != null }
        val list = activity.findViewById<RecyclerView>(R.id.notificationsRecyclerView)
        // Three notifications are seeded, and the test waits for all of them before looking for
        // the published one.
        waitUntil { list.adapter!!.itemCount == 3 }
        val published = rows(list).first { "HR published Our new office." in it.second }

        published.first.performClick()
        assertEquals("n-1", activity.startedNews())
    }

    @Test
    fun rowNamesTheOriginalAuthorAsPublisher() {
        val view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.adapter_item_news, null)
        // The holder is bound directly, without a list, using the image loader from Koin and the
        // current user id.
        val holder = NewsViewHolder(view, get(image.ImageLoader::class.java), "u-anna")
        val author = News.Author("u-ben", "Ben Weber", "Ben", "Weber", null)

        // With showOriginalAuthor set, the row names the original author as publisher.
        holder.bind(NewsItem(News("n-2", title = "Quarterly results", senderName = "Management", originalAuthor = author, showOriginalAuthor = true)))
        val publishedBy = view.findViewById<TextView>(R.id.newsItemPublishedBy)
        assertEquals("Published by Ben Weber", publishedBy.text.toString())
        val text = SpannedString(publishedBy.text)
        // Only the name is coloured: the single ForegroundColorSpan starts at 13, the length of
        // "Published by " before the name.
        assertEquals(13, text.getSpanStart(text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()))

        holder.bind(NewsItem(News("n-1", title = "Our new office", senderName = "HR")))
        // An item without an original author hides the line, even on a holder that showed one
        // before.
        assertEquals(View.GONE, publishedBy.visibility)
    }
}
