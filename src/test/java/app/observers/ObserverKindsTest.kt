/*
 * Drives each kind of observer target directly: it calls onChanged on a LiveDataObserver or
 * ObserverDispatcher built around the target, then reads the target's state. Views and bindings
 * are inflated from a themed activity, fragments are committed into it synchronously, and paged
 * lists come from a data source that loads everything up front. Some cases pass two values in a
 * row, or change lifecycle state between steps, to show which values are forwarded and when a lock
 * is released.
 */
package app.observers

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Chronometer
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.RecyclerView
import app.bindings.ActivityChannelAttachmentsBinding
import app.bindings.ContactDetailsBinding
import app.bindings.GlobalSearchFragmentBinding
import app.bindings.HeaderBinding
import app.bindings.StatusMessageBinding
import app.block.BlockUserEntityDialogFragment
import app.channel.ChannelViewModel
import app.channel.ui.ChatPartnerView
import app.channel.ui.InputViews
import app.channel.ui.ScreenTransition
import app.channel.ui.ToolbarViews
import app.content.ObserverDispatcher
import app.createcommunity.CreateCommunityFragment
import app.data.MemberList
import app.filter.FilterViewModel
import app.globalsearch.GlobalSearchViewModel
import app.groupdetails.GroupDetailsFragment
import app.images.ImageDialogFragment
import app.items.ItemsViewModel
import app.listing.EqualItems
import app.listing.PagedListFragment
import app.model.Draft
import app.report.ReportContentFragment
import app.report.ReportContentViewModel
import app.results.ResultsViewModel
import app.transfer.TransferTracker
import app.websocket.WebSocketEventsViewModel
import app.livedata.ObservableLiveData
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.channel.DraftManager
import com.quaranix.messenger.android.feature.channel.UnreadHeaderDecoration
import com.quaranix.messenger.android.feature.channel.details.group.GroupDetailsState
import com.quaranix.messenger.android.feature.settings.password.PasswordFragment
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.TimelineLikeWebSocketResponse.ItemReportedResponse
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.quaranix.messenger.android.util.BasePagedListAdapter
import com.quaranix.messenger.android.views.AttachmentDocs
import dao.ContactDao
import model.MessageAuthor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The kinds whose targets no screen of the app opens: each gets a value and changes its target. */
class ObserverKindsTest : StandInTest() {

    /**
     * The theme is set before setup so that themed layouts and fragments can inflate; setup takes
     * the activity through create, start and resume.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    /**
     * commitNow adds the fragment synchronously, so its view and binding exist before the observer
     * is called.
     */
    private fun <F : Fragment> shown(fragment: F) =
        fragment.also { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }

    /**
     * Both executors run inline, and the initial load returns every item with a total equal to its
     * count, so the list is complete when built and loadRange has nothing more to give; for
     * example pages("c", "d") yields two loaded items.
     */
    private fun pages(vararg items: String): PagedList<String> = PagedList.Builder(object : PositionalDataSource<String>() {
        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<String>) =
            callback.onResult(items.toList(), 0, items.size)
        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<String>) = callback.onResult(emptyList())
    }, 10).setNotifyExecutor { it.run() }.setFetchExecutor { it.run() }.build()

    private fun inflate(layout: Int): View = LayoutInflater.from(activity).inflate(layout, null)

    @Test
    fun textKindsShowTheValue() {
        val text = TextView(activity).also { LiveDataObserver(it).onChanged("Hello") }
        // The horizontal style gives a determinate bar; 42.9f ends up as progress 42, as the
        // assertion below expects.
        val progress = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).also { LiveDataObserver(it).onChanged(42.9f) }
        val header = HeaderBinding.bind(inflate(R.layout.header)).also { LiveDataObserver(it).onChanged("Files") }
        val contact = ContactDetailsBinding.bind(inflate(R.layout.contact_details_header)).also { LiveDataObserver(it).onChanged("Anna Berg") }
        // Even a null message makes the message text visible.
        val status = StatusMessageBinding.bind(inflate(R.layout.status_message)).also { LiveDataObserver(it).onChanged(null) }
        val files = ActivityChannelAttachmentsBinding.inflate(activity.layoutInflater, null, false).also { LiveDataObserver(it).onChanged("Files") }

        assertEquals("Hello", text.text.toString())
        assertEquals(42, progress.progress)
        assertEquals("Files", header.titleText.text.toString())
        assertEquals("Anna Berg", contact.nameText.text.toString())
        assertEquals(View.VISIBLE, status.messageText.visibility)
        assertEquals("Files", files.titleText.text.toString())
    }

    @Test
    fun listKindsHandTheirPagesOn() {
        val items = ItemsViewModel().also { LiveDataObserver(it).onChanged(pages("a")) }
        val results = ResultsViewModel().also { LiveDataObserver(it).onChanged(pages("b")) }
        val create = shown(CreateCommunityFragment()).also { LiveDataObserver(it).onChanged(pages("c", "d")) }
        val images = shown(ImageDialogFragment()).also { LiveDataObserver(it).onChanged(pages("e")) }
        // Two calls with one entry each leave two entries, so each value is added to the adapter's
        // apps rather than replacing them.
        val apps = AwaitConfirmationDialogFragment().also { dialog -> repeat(2) { LiveDataObserver(dialog).onChanged(listOf("Mail")) } }

        assertEquals(listOf("a"), items.items.value)
        assertEquals(listOf("b"), results.results.value)
        // The observer also attaches the fragment's adapter to its recycler view.
        assertSame(create.listAdapter, create.binding().recyclerView.adapter)
        assertEquals(2, create.listAdapter.itemCount)
        assertEquals(1, images.imagesAdapter!!.itemCount)
        assertEquals(listOf("Mail", "Mail"), apps.appsAdapter.apps)
    }

    @Test
    fun pagedListFragmentShowsTheEmptyViewOrTheListAndStopsRefreshing() {
        val fragment = shown(PagedListFragment())
        val binding = fragment.binding
        // Set first so the test can see the observer stop the refresh.
        binding.swipeRefresh.isRefreshing = true

        // An empty list shows the empty view, hides the progress view and ends the refresh.
        ObserverDispatcher(fragment, binding).onChanged(pages())
        assertEquals(View.VISIBLE, binding.emptyView.visibility)
        assertEquals(View.GONE, binding.progressView.visibility)
        assertFalse(binding.swipeRefresh.isRefreshing)

        // A fresh dispatcher on the same fragment and binding: one item switches the screen to the
        // list view.
        ObserverDispatcher(fragment, binding).onChanged(pages("a"))
        assertEquals(1, fragment.adapter.itemCount)
        assertEquals(View.VISIBLE, binding.listView.visibility)
        assertEquals(View.GONE, binding.emptyView.visibility)
    }

    @Test
    fun dialogKindsShowAndCloseTheirDialogs() {
        // The string becomes the message of the latest dialog.
        LiveDataObserver(shown(BlockUserEntityDialogFragment())).onChanged("User blocked")
        assertEquals("User blocked", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())

        val group = shown(GroupDetailsFragment())
        // SAVING opens the fragment's progress dialog; SAVED then closes it and finishes the
        // hosting activity.
        LiveDataObserver(group).onChanged(GroupDetailsState.SAVING)
        val progress: Dialog = group.progressDialog()
        assertTrue(progress.isShowing)
        LiveDataObserver(group).onChanged(GroupDetailsState.SAVED)
        assertFalse(progress.isShowing)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eventKindsPassTheEventOnAndReportedItemsLeave() {
        val event = ItemReportedResponse("item-1")
        val events = WebSocketEventsViewModel().also { LiveDataObserver(it).onChanged(event) }
        val reports = ReportContentViewModel().also { LiveDataObserver(it).onChanged(event) }
        val report = shown(ReportContentFragment())
        // The reported event removes the item with its id from this list; the null that follows
        // leaves the list as it is.
        report.viewModel().items.value = listOf("item-1", "item-2")
        LiveDataObserver(report).onChanged(event)
        LiveDataObserver(report).onChanged(null)
        // The dispatcher's second argument becomes the selection's option and the observed value
        // becomes its reset, here "date" and "none".
        val filter = FilterViewModel().also { ObserverDispatcher(it, "date").onChanged("none") }

        assertSame(event, events.events.value)
        assertSame(event, reports.webSocketEvents.value)
        assertEquals(listOf("item-2"), report.viewModel().items.value)
        assertEquals("date", filter.selection.value!!.option)
        assertEquals("none", filter.selection.value!!.reset)
    }

    @Test
    fun liveDataKindsForwardOnceAndReleaseTheClickLock() {
        val source = MutableLiveData<TransferTracker.State>()
        // observeForever makes the mediator active, which it must be before its source observer
        // receives anything; once Completed has arrived, the later Failed is not forwarded.
        val upload = MediatorLiveData<TransferTracker.State>().apply { addSource(source, ObserverDispatcher(this, source)); observeForever {} }
        source.value = TransferTracker.State.Completed
        source.value = TransferTracker.State.Failed
        assertEquals(TransferTracker.State.Completed, upload.value)

        val owner = object : LifecycleOwner {
            // Held at CREATED so the click lock test below can move the owner on to later states.
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
            override fun getLifecycle(): Lifecycle = registry
        }
        val seen = mutableListOf<String>()
        val event = ObservableLiveData<String>().apply { value = "opened" }
        // Both observe calls use the resumed activity, yet the stored value reaches the lambda
        // only once.
        repeat(2) { event.observe(activity) { seen += it } }
        assertEquals(listOf("opened"), seen)

        val adapter = object : BasePagedListAdapter<String>(EqualItems, owner) {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder = TODO()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // Locked up front so that the release can be seen.
        adapter.clickLock.isLocked = true
        // With an owner given, the lock stays on through STARTED and is released only when the
        // owner reaches RESUMED.
        ObserverDispatcher(adapter, listOf(Lifecycle.Event.ON_RESUME)).onChanged(owner)
        owner.registry.currentState = Lifecycle.State.STARTED
        assertTrue(adapter.clickLock.isLocked)
        owner.registry.currentState = Lifecycle.State.RESUMED
        assertFalse(adapter.clickLock.isLocked)
        adapter.clickLock.isLocked = true
        // With a null owner the lock is released at once.
        ObserverDispatcher(adapter, listOf(Lifecycle.Event.ON_RESUME)).onChanged(null)
        assertFalse(adapter.clickLock.isLocked)
    }

    @Test
    fun searchKindsTurnTheQueryIntoTheScreensModel() {
        // The query becomes the view model's uiModel, which the binding observer then sets as the
        // binding's model.
        val search = GlobalSearchViewModel().also { LiveDataObserver(it).onChanged("plan") }
        val binding = GlobalSearchFragmentBinding.inflate(activity.layoutInflater, null, false)
        LiveDataObserver(binding).onChanged(search.uiModel.value)
        assertEquals("plan", binding.mUiModel.query)
    }

    @Test
    fun chatKindsLoadTheMembersKeepTheDraftMarkTheUnreadRowAndMoveOn() {
        signInAsAnna()
        val channel = ChannelViewModel(get(), get(), get())
        LiveDataObserver(channel).onChanged(MemberList(listOf(MessageAuthor("u-anna"), MessageAuthor("u-ben"))))
        // The member list is handled in the background, so the test waits until the partner's
        // contact has been stored through ContactDao.
        waitUntil { get<ContactDao>().getContact("u-ben") != null }

        val transition = ScreenTransition()
        // The transition is posted only for Completed; Failed leaves screenTransitions empty.
        ObserverDispatcher(channel, transition).onChanged(TransferTracker.State.Failed)
        assertNull(channel.screenTransitions.value)
        ObserverDispatcher(channel, transition).onChanged(TransferTracker.State.Completed)
        assertSame(transition, channel.screenTransitions.value)

        val input = ChatPartnerView(activity)
        val view = View(activity)
        // The draft manager reaches the text field through the input views set on the toolbar
        // views; the other slots get plain views.
        val drafts = DraftManager(ToolbarViews().apply { inputs = InputViews(view, input, view, view, view, Chronometer(activity), view, view, view) })
        LiveDataObserver(drafts).onChanged(Draft("See you"))
        assertEquals("See you", input.text.toString())
        input.setText("See you at 5")
        // Edits in the field flow back into the draft asynchronously, so the check waits for them.
        waitUntil { drafts.draft == Draft("See you at 5") }

        // The observed number becomes the decoration's unread position.
        val unread = UnreadHeaderDecoration(8, 0).also { LiveDataObserver(it).onChanged(3) }
        assertEquals(3, unread.unreadPosition)
    }

    @Test
    fun documentKindsShowAndFollowTheDownload() {
        val docs = AttachmentDocs(activity, null)
        // On Failed the view shows the attachment name with a failure line under it.
        ObserverDispatcher(docs, Attachment("a-1", name = "plan.txt")).onChanged(TransferTracker.State.Failed)
        assertEquals("plan.txt\nDownload failed", docs.text.toString())

        val source = MutableLiveData<TransferTracker.State>()
        // The same forwarding works over the view's own transfer state: the value ends at
        // Completed, so the Failed that follows is not passed on.
        docs.transferState.apply { addSource(source, ObserverDispatcher(docs, source)); observeForever {} }
        source.value = TransferTracker.State.Stopped
        source.value = TransferTracker.State.Completed
        source.value = TransferTracker.State.Failed
        assertEquals(TransferTracker.State.Completed, docs.transferState.value)
    }

    @Test
    fun passwordPromptShowsTheFieldItsComplexityAsks() {
        // With the settings this test runs under, the password field is shown and the PIN field is
        // hidden.
        val prompt = shown(PasswordFragment()).requireView()
        assertEquals(View.VISIBLE, prompt.findViewById<View>(R.id.inputPassword).visibility)
        assertEquals(View.GONE, prompt.findViewById<View>(R.id.inputPin).visibility)
        assertEquals("Enter your password", prompt.findViewById<TextView>(R.id.title).text.toString())
    }
}
