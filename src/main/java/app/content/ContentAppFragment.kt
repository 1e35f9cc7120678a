/*
 * Shows the homepage widgets in a RecyclerView and switches between a loading spinner, an error
 * view and the list as the view model's viewState changes. The view model supplies the widgets,
 * the refresh flag, the title and the empty-state text, all observed against the view's lifecycle.
 * A content refresh starts each time the view is created. Poll votes arrive through the listener
 * methods and go through the view model's widgetUpdater, and the returned widget is pushed back
 * into the adapter.
 */
package app.content

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.channeldetails.LinkMessageClickedHandler

import com.quaranix.blockhouse.engage.android.R
import com.hoc081098.viewbindingdelegate.viewBinding

import kotlinx.coroutines.launch

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import base.FragmentRef
import app.bindings.FragmentContentAppBinding
import refresh.ContentRefreshListener
import app.homepage.widget.HomepageWidgetAdapter
import navigation.UrlNavigator
import app.observers.LiveDataObserver
import recycler.DividerDecoration
import recycler.StickyHeaderDecoration
import poll.PollVoteUpdateListener
import app.profile.click.RichTextHostFragment

import java.lang.ref.WeakReference

internal class ContentAppFragment :
    RichTextHostFragment(R.layout.fragment_content_app),
    LinkMessageClickedHandler,
    PollVoteUpdateListener {

    private val binding by viewBinding(FragmentContentAppBinding::bind)
    val viewModel: ContentAppViewModel by viewModel()
    /**
     * Koin builds the adapter with this fragment as its parameter; the lazy property resolves it
     * once per fragment and reuses it across view recreations.
     */
    val adapter: HomepageWidgetAdapter by inject { parametersOf(this) }
    private val stickyHeaderDecoration: StickyHeaderDecoration by inject()
    private val dividerDecoration: DividerDecoration by inject()
    /** A new one for each view: a layout manager belongs to one list. */
    private val layoutManager: LinearLayoutManager get() = get()

    /**
     * The fragment is held weakly, so whoever keeps this FragmentRef does not stop it from being
     * garbage-collected.
     */
    override fun getFragmentRef() = FragmentRef(WeakReference(this))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_content_app, container, false)

    override fun onLinkClicked(url: String) {
        UrlNavigator.openUrl(requireActivity(), url)
    }

    override fun updateSelectedAnswer(
        widgetId: String,
        optionId: String,
        optionPosition: Int,
        isSelected: Boolean
    ) {
        // runUpdate gets both the select action and a fallback from the view model; whatever
        // widget it returns is handed to the adapter together with optionPosition.
        launch {
            val widget = viewModel.widgetUpdater.runUpdate(
                widgetId,
                viewModel.selectAnswerAction(
                    widgetId,
                    optionId,
                    isSelected
                ),
                viewModel.selectAnswerFallback()
            )
            adapter.updateWidget(widget, optionPosition)
        }
    }

    override fun deleteSelectedAnswer(
        widgetId: String,
        optionId: String,
        answerId: String,
        optionPosition: Int
    ) {
        // Same flow as updateSelectedAnswer, with the delete action and its own fallback.
        launch {
            val widget = viewModel.widgetUpdater.runUpdate(
                widgetId,
                viewModel.deleteAnswerAction(
                    widgetId,
                    optionId,
                    answerId
                ),
                viewModel.deleteAnswerFallback()
            )
            adapter.updateWidget(widget, optionPosition)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Data-binding expressions in the layout follow the view's lifecycle, not the
            // fragment's, so they stop when the view is destroyed.
            lifecycleOwner = viewLifecycleOwner

            viewModel.viewState.observe(viewLifecycleOwner) {
                when (it) {
                    is Loading -> {
                        emptyContainer.hide()
                        errorContainer.hide()
                        recyclerView.hide()
                        loadingSpinner.show()
                    }
                    is Error -> {
                        loadingSpinner.hide()
                        emptyContainer.hide()
                        recyclerView.hide()
                        errorContainer.show()
                    }
                    is Content<*> -> {
                        // Content leaves emptyContainer as it was, so its visibility here depends
                        // on whatever last set it.
                        loadingSpinner.hide()
                        errorContainer.hide()
                        recyclerView.show()
                    }
                }
            }

            recyclerView.layoutManager = layoutManager
            // Decorations run in the order they are added, so the sticky header draws after the
            // divider and lands on top of it.
            recyclerView.addItemDecoration(dividerDecoration)
            recyclerView.addItemDecoration(stickyHeaderDecoration)
            recyclerView.adapter = adapter

            swipeRefresh.setOnRefreshListener(ContentRefreshListener(this@ContentAppFragment))

            viewModel.refreshing.observe(viewLifecycleOwner) {
                swipeRefresh.isRefreshing = it
            }

            // Inside with(binding), this is the binding, so the dispatcher receives both the
            // binding and the fragment.
            viewModel.widgets.observe(viewLifecycleOwner, ObserverDispatcher(this, this@ContentAppFragment))

            viewModel.refreshContent()
            // The translated empty-state text becomes an extra source of viewState, and each value
            // it emits goes through showEmptyState.
            viewModel.viewState.addSource(
                viewModel.translate(R.string.homepage_empty_state),
                viewModel::showEmptyState
            )

            viewModel.title.observe(viewLifecycleOwner, LiveDataObserver(this@ContentAppFragment))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row so items pick up configuration-dependent resources; the safe call
        // skips this when no adapter is set.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
