/*
 * Shows one timeline tab and carries out its actions. newInstance puts the sender id, timeline
 * type, FeedType and create permission into the arguments, and Koin passes the first three to the
 * TimelineViewModel, which supplies the items, the refresh state and the new-item count that the
 * view observes. The fragment acts as all the adapter's click handlers: likes, subscriptions, read
 * marks and deletes run through the TimelineInteractor via change(), which reports failures.
 * Posting is a two-step flow: a picker result or the create button opens write(), which uploads
 * any file before posting.
 */
package com.quaranix.messenger.android.feature.home.timeline

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.channeldetails.LinkMessageClickedHandler
import app.messaging.ui.visible
import app.timeline.TimelineOpenFilePickerHandler
import app.timeline.TimelineOpenImagePickerHandler
import app.timeline.TimelineViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.feature.home.news.FeedType
import com.quaranix.messenger.android.feature.openContact
import data.TimelineListItem
import errors.ErrorHandler
import files.FileUploader
import gallery.TimelinePhotoGalleryClickHandler
import storage.SharedPrefsStorage
import interactor.TimelineInteractor
import dao.ContactDao
import kotlinx.coroutines.launch
import model.MessageAuthor
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timeline.TimelineCreateItemClickHandler
import timeline.TimelineItemAuthorClickHandler
import timeline.TimelineItemClickHandler
import timeline.TimelineLikeClickHandler
import timeline.TimelineMarkAsReadHeaderClickHandler
import timeline.TimelineMoreOptionsCallback
import timeline.TimelinePermissions
import timeline.TimelineSubscriptionClickHandler
import base.BaseFragment

/**
 * A timeline tab: the feed's items, newest first, a page more as the list reaches its end,
 * refreshed by pulling down or from the banner that counts new items, and the actions on items.
 */
class TimelineFragment : BaseFragment(R.layout.fragment_timeline), TimelineItemClickHandler,
    TimelineCreateItemClickHandler, TimelineMarkAsReadHeaderClickHandler, TimelinePhotoGalleryClickHandler,
    TimelineLikeClickHandler, TimelineOpenFilePickerHandler, TimelineOpenImagePickerHandler, TimelineItemAuthorClickHandler,
    TimelineSubscriptionClickHandler, TimelineMoreOptionsCallback, LinkMessageClickedHandler {

    /**
     * The parameters go in this order: sender id, timeline type, feed type. Arguments exist only
     * when the fragment is made by newInstance; requireArguments() throws otherwise.
     */
    val viewModel: TimelineViewModel by viewModel {
        val args = requireArguments()
        parametersOf(args.getString(SENDER_ID), args.getString(TIMELINE_TYPE), args.getSerializable(FEED_TYPE))
    }
    private val interactor: TimelineInteractor by inject()
    private val errorHandler: ErrorHandler by inject()
    private val navigator: Navigator by inject { parametersOf(requireActivity()) }
    private val uploader: FileUploader by inject()
    lateinit var adapter: TimelineAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val storage = get<SharedPrefsStorage>()
        // The user's own author data follows the stored contact; when no contact row exists, only
        // the id is filled and the name, colour and avatar stay null.
        val user = Transformations.map(get<ContactDao>().observeContact(storage.getUserId())) {
            MessageAuthor(storage.getUserId(), displayName = it?.displayName, color = it?.color, avatar = it?.avatar)
        }
        // The fragment itself is passed for each handler interface the adapter takes. The create
        // permission comes from the CAN_CREATE argument.
        adapter = TimelineAdapter(
            viewLifecycleOwner, get(), user, storage, this, this, this, this, this, this, this, this, this, this,
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL),
            TimelinePermissions(requireArguments().getBoolean(CAN_CREATE)), this, get()
        )
        view.findViewById<RecyclerView>(R.id.timelineFragmentRecyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        viewModel.timelineItems.observe(viewLifecycleOwner) { adapter.submitList(it) }
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.timelineFragmentSwipeRefresh)
        swipeRefresh.setOnRefreshListener { refreshCurrentFeed() }
        viewModel.isRefreshing.observe(viewLifecycleOwner) { swipeRefresh.isRefreshing = it }
        val banner = view.findViewById<TextView>(R.id.timelineFragmentNewItems)
        banner.setOnClickListener { refreshCurrentFeed() }
        // A null or zero count hides the banner. The count serves both to choose the plural form
        // and as its format argument, so 3 picks the plural form for three and shows the number 3.
        viewModel.newTimelineItemsCount.observe(viewLifecycleOwner) { count ->
            banner.visible = count != null && count > 0
            if (count != null) banner.text = resources.getQuantityString(R.plurals.timeline_new_items, count, count)
        }
        // Only on first creation: after recreation the view model keeps its items and is not asked
        // to load again.
        if (savedInstanceState == null) viewModel.refreshTimeline()
    }

    /**
     * A pull or a tap on the banner also asks to clear the new-items banner, which the first load
     * does not.
     */
    override fun refreshCurrentFeed() = viewModel.refreshTimeline(shouldInvalidateNewItemsBanner = true)

    /** Runs a change of an item on the server; a failure is reported. */
    private fun change(action: suspend () -> Unit) {
        // The exception is caught inside the coroutine, so a failed request is reported and
        // nothing else happens; the list is not refreshed here.
        launch {
            try {
                action()
            } catch (e: Exception) {
                errorHandler.handle(e)
            }
        }
    }

    override fun onItemClicked(item: TimelineListItem) = viewModel.handleListItem(item)

    override fun onMarkAsReadClicked(item: TimelineListItem) = change { interactor.markAsRead(item.item) }

    override fun onLikeClicked(item: TimelineListItem) = change { interactor.toggleLike(item.item) }

    override fun onSubscriptionClicked(item: TimelineListItem) = change { interactor.toggleSubscription(item.item) }

    override fun onAuthorClicked(item: TimelineListItem) {
        // An item without an author id ignores the tap.
        item.item.authorId?.let { navigator.openContact(it) }
    }

    override fun onPhotoClicked(item: TimelineListItem) {
        item.item.imageUrl?.let { navigator.openUrl(it) }
    }

    override fun onLinkClicked(url: String) = navigator.openUrl(url)

    /** The user's own items can be deleted. */
    override fun onMoreOptionsClicked(item: TimelineListItem, anchor: View) {
        PopupMenu(requireContext(), anchor).apply {
            // The menu has a single entry. Returning true marks the click as handled.
            menu.add(R.string.timeline_delete).setOnMenuItemClickListener {
                change { interactor.delete(item.item) }
                true
            }
        }.show()
    }

    override fun onCreateItemClicked() = write(null)

    /** A dialog to write a post, which goes with the picked file, if any; an empty post is not sent. */
    private fun write(file: Uri?) {
        val input = EditText(requireContext()).apply { setHint(R.string.timeline_create_hint) }
        MaterialAlertDialogBuilder(requireContext()).setView(input)
            .setPositiveButton(R.string.timeline_post) { _, _ ->
                val text = input.text.toString().trim()
                // The text is trimmed first, so input of only spaces closes the dialog and sends
                // nothing.
                if (text.isNotEmpty()) change {
                    // The upload runs before the post in the same coroutine: if it fails, the post
                    // is skipped and the error is reported. A file whose name cannot be read is
                    // uploaded as "file".
                    val attachment = file?.let { uploader.upload(null, it, uploader.nameOf(it) ?: "file") }
                    interactor.post(viewModel.senderId, viewModel.timelineType, text, attachment)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onOpenFilePickerClicked() = pick("*/*")

    override fun onOpenImagePickerClicked() = pick("image/*")

    /**
     * CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which the
     * upload later reads.
     */
    private fun pick(type: String) =
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE), PICK_REQUEST)

    /** The row's buttons pick the file to go with a post, which is written next. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or a result without a URI, opens no dialog.
        if (requestCode == PICK_REQUEST && resultCode == Activity.RESULT_OK) data?.data?.let { write(it) }
    }

    companion object {
        private const val SENDER_ID = "senderId"
        private const val TIMELINE_TYPE = "timelineType"
        private const val FEED_TYPE = "feedType"
        private const val CAN_CREATE = "canCreate"
        /**
         * Matched in onActivityResult to tell this fragment's picker results from other requests.
         */
        private const val PICK_REQUEST = 1

        fun newInstance(senderId: String, timelineType: String, feedType: FeedType, canCreate: Boolean) =
            TimelineFragment().apply {
                // FeedType is an enum and therefore Serializable, which is why the view model's
                // parameters read it back with getSerializable.
                arguments = bundleOf(SENDER_ID to senderId, TIMELINE_TYPE to timelineType, FEED_TYPE to feedType, CAN_CREATE to canCreate)
            }
    }
}
