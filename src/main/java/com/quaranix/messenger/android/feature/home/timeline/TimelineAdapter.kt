/*
 * Renders the home timeline as a paged RecyclerView list, with a fixed create-item row on top
 * while the create permission is set. Submitted PagedLists go to a private AsyncPagedListDiffer.
 * Its change events pass through a callback that shifts each position down by one while that row
 * is shown, and getItem, getItemCount, getItemId and getItemViewType undo the same shift.
 * getItemViewType turns each item's type into a view type, splitting posts into plain and shared
 * posts. onCreateViewHolder then builds the matching holder and wires in the constructor's click
 * handlers, image loader, Markwon and permissions.
 */
package com.quaranix.messenger.android.feature.home.timeline

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsLinkAndAttachmentPreviewAdapter
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import com.quaranix.messenger.android.ui.recyclerview.NonScrollingLinearLayoutManager
import com.quaranix.messenger.android.util.BasePagedListAdapter
import storage.SharedPrefsStorage
import data.TimelineListItem
import app.bindings.TimelineItemBinding
import gallery.TimelinePhotoGalleryClickHandler
import image.ImageLoader
import io.noties.markwon.Markwon
import app.channeldetails.LinkMessageClickedHandler
import timeline.TimelineSharedBlogClickListener
import model.MessageAuthor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import adapter.BaseViewHolder
import recycler.ListItemDiffCallback
import timeline.TimelineCreateItemClickHandler
import timeline.TimelineCreateItemClickListener
import app.timeline.TimelineCreateItemViewHolder
import timeline.TimelineItemAuthorClickHandler
import timeline.TimelineItemClickHandler
import timeline.TimelineLikeClickHandler
import timeline.TimelineMarkAsReadClickListener
import timeline.TimelineMarkAsReadHeaderClickHandler
import timeline.TimelineMoreOptionsCallback
import app.timeline.TimelineOpenFilePickerHandler
import app.timeline.TimelineOpenImagePickerHandler
import timeline.TimelinePermissions
import timeline.TimelinePostClickListener
import timeline.TimelinePostViewHolder
import timeline.TimelineSharedBlogViewHolder
import timeline.TimelineSharedEventViewHolder
import timeline.TimelineSharedPageCommunityClickListener
import timeline.TimelineSharedPageCommunityViewHolder
import timeline.TimelineSharedPostClickListener
import timeline.TimelineSharedPostViewHolder
import timeline.TimelineSharedWikiClickListener
import timeline.TimelineSharedWikiViewHolder
import timeline.TimelineSubscriptionClickHandler
import app.profile.click.TranslationRepository

class TimelineAdapter(
    lifecycleOwner: LifecycleOwner,
    private val imageLoader: ImageLoader,
    private val user: LiveData<MessageAuthor?>,
    private val sharedPrefsStorage: SharedPrefsStorage,
    val onClickTimelineItem: TimelineItemClickHandler,
    val onClickTimelineCreateItem: TimelineCreateItemClickHandler,
    val onClickMarkAsReadHeader: TimelineMarkAsReadHeaderClickHandler,
    private val linkMessageClickedHandler: LinkMessageClickedHandler,
    private val onClickPhotoGallery: TimelinePhotoGalleryClickHandler,
    private val onLikeTimelineItem: TimelineLikeClickHandler,
    private val onClickOpenFilePicker: TimelineOpenFilePickerHandler,
    private val onClickOpenImagePicker: TimelineOpenImagePickerHandler,
    private val onClickTimelineItemAuthor: TimelineItemAuthorClickHandler,
    private val onClickSubscription: TimelineSubscriptionClickHandler,
    private val spacingItemDecoration: RecyclerView.ItemDecoration,
    private val timelinePermissions: TimelinePermissions,
    private val moreOptionsCallback: TimelineMoreOptionsCallback,
    private val translationsRepository: TranslationRepository
) : BasePagedListAdapter<TimelineListItem>(
        DIFF_CALLBACK,
        lifecycleOwner
    ), KoinComponent {

    /**
     * Markwon is injected through Koin rather than passed in; inject() resolves it lazily on first
     * access, which happens in onCreateViewHolder for every holder except the create-item one.
     */
    val markwon: Markwon by inject()

    /**
     * Turns differ events into this adapter's notifyItem calls; it only receives positions that
     * listUpdateCallback has already shifted.
     */
    private val adapterListUpdateCallback = AdapterListUpdateCallback(this)

    /**
     * Each method adds the create-row offset before forwarding, and counts pass through unchanged
     * because the create row is never part of the differ's data. Example with the row shown: the
     * differ reports onInserted(0, 3) for a first page, the adapter is told of an insert at 1 with
     * count 3, and row 0 stays put.
     */
    private val listUpdateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            adapterListUpdateCallback.onInserted(position.offsetPosition, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            adapterListUpdateCallback
                .onRemoved(position.offsetPosition, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            // Both ends of a move are shifted, so a move from 2 to 5 becomes 3 to 6 while the
            // create row is shown.
            adapterListUpdateCallback.onMoved(fromPosition.offsetPosition, toPosition.offsetPosition)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            adapterListUpdateCallback
                .onChanged(position.offsetPosition, count, payload)
        }
    }

    /**
     * The adapter keeps its own differ so updates pass through the shifting callback; submitList
     * hands it the lists, and getItem and getItemCount below read from it. Every position mapping
     * checks the create permission on each call, so that flag has to stay the same while rows are
     * shown.
     */
    private val asyncListDiffer = AsyncPagedListDiffer(
        listUpdateCallback,
        AsyncDifferConfig.Builder(DIFF_CALLBACK).build()
    )

    /**
     * Replaces the base submission so the list goes only to asyncListDiffer; submitting null
     * clears the shown items.
     */
    override fun submitList(pagedList: PagedList<TimelineListItem>?) = asyncListDiffer.submitList(pagedList)

    // Shifts a list position past the create-item row when that row is shown.
    private val Int.offsetPosition: Int
        get() = this + if (timelinePermissions.createNewTimelineItemPermission) 1 else 0

    /**
     * This undoes offsetPosition: with the create row shown, adapter position 1 reads differ index
     * 0. Position 0 would map to -1, so callers check for the create row first, as getItemId and
     * getItemViewType do by position and onBindViewHolder does by holder type. Unloaded
     * placeholders come back as null.
     */
    public override fun getItem(position: Int): TimelineListItem? =
        asyncListDiffer.getItem(position - if (timelinePermissions.createNewTimelineItemPermission) 1 else 0)

    /**
     * Example: 20 differ items plus the create row give 21 rows; with the flag off the count is
     * 20.
     */
    override fun getItemCount() =
        asyncListDiffer.itemCount + if (timelinePermissions.createNewTimelineItemPermission) 1 else 0

    override fun getItemId(position: Int): Long {
        // The create row gets the fixed id -1. Other rows hash the item's name, so a null item or
        // name gives 0, and rows whose names are equal get equal ids.
        return if (position == 0 && timelinePermissions.createNewTimelineItemPermission) -1
        else getItem(position)?.item?.name.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Trace: an item typed POST with a sharedItem returns SHARED_POST, one typed WIKI returns
        // WIKI's value, and a placeholder or an item with a null type falls through to POST.value
        // at the end.
        return if (position == 0 && timelinePermissions.createNewTimelineItemPermission) {
            TimelineItemType.CREATE_ITEM.value
        } else {
            val senderItem = getItem(position)?.item
            // Posts are split into plain or shared posts according to sharedItem. Every other
            // item uses its own type value as the view type.
            var isPostType: Boolean = senderItem != null
                    && senderItem.type != null
                    && senderItem.type.value == TimelineItemType.POST.value
            if (isPostType) {
                // A post that carries a shared item is shown as a shared post.
                return if (senderItem?.sharedItem == null) {
                    TimelineItemType.POST.value
                } else {
                    TimelineItemType.SHARED_POST.value
                }
            }

            // A post whose type is null never enters the branch above, so it gets POST here even
            // when it carries a shared item.
            return getItem(position)?.item?.type?.value ?: TimelineItemType.POST.value
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BaseViewHolder
        // The create-item holder has no list item behind it, so it is bound with null. Every other
        // holder gets the item at its adapter position, which may be null for an unloaded
        // placeholder.
        if (viewHolder is TimelineCreateItemViewHolder) {
            viewHolder.bind(null)
        } else {
            viewHolder.bind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch returns its own holder. Any view type not matched below, including a
        // TimelineItemType value without a branch, falls to the last branch and gets a plain post
        // holder.
        return when {
            viewType == TimelineItemType.CREATE_ITEM.value -> {
                // This holder gets the current user LiveData and both picker handlers, and it is
                // the only one that takes neither Markwon nor timelinePermissions.
                val holder = TimelineCreateItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_item_timeline_create_item, parent, false),
                    imageLoader,
                    user,
                    onClickOpenFilePicker,
                    onClickOpenImagePicker
                )
                setItemClickListener(holder, TimelineCreateItemClickListener(this))

                return holder
            }
            viewType == TimelineItemType.POST.value -> {
                val binding = TimelineItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // The lifecycle owner comes from the parent's view tree so the binding can observe
                // LiveData; it is null when the parent has none attached.
                binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
                val linkPreviews =
                    binding.root.findViewById<RecyclerView>(R.id.timelineItemDocumentsAndLinkPreviews)
                // Each holder gets its own TimelineDetailsLinkAndAttachmentPreviewAdapter. The single spacingItemDecoration
                // instance is added to every inner list.
                linkPreviews.apply {
                    layoutManager = NonScrollingLinearLayoutManager(binding.root.context)
                    addItemDecoration(spacingItemDecoration)
                    adapter = TimelineDetailsLinkAndAttachmentPreviewAdapter(
                        imageLoader,
                        linkMessageClickedHandler
                    )
                }
                // translationsRepository is passed only to the two TimelinePostViewHolder
                // branches.
                val holder = TimelinePostViewHolder(
                    binding,
                    imageLoader,
                    sharedPrefsStorage,
                    onClickMarkAsReadHeader,
                    linkMessageClickedHandler,
                    onClickPhotoGallery,
                    onClickTimelineItemAuthor,
                    markwon,
                    onLikeTimelineItem,
                    onClickSubscription,
                    moreOptionsCallback,
                    timelinePermissions,
                    translationsRepository
                )
                setItemClickListener(holder, TimelinePostClickListener(holder, this))
                return holder
            }
            // Same preview-list setup as POST, but on a plainly inflated view with no binding, so
            // no lifecycle owner is set.
            viewType == TimelineItemType.SHARED_POST.value -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_timeline_share_post, parent, false)
                val linkPreviewsAdapter = TimelineDetailsLinkAndAttachmentPreviewAdapter(
                    imageLoader,
                    linkMessageClickedHandler
                )
                view.findViewById<RecyclerView>(R.id.timelineItemDocumentsAndLinkPreviews)
                    .apply {
                        layoutManager = NonScrollingLinearLayoutManager(view.context)
                        addItemDecoration(spacingItemDecoration)
                        adapter = linkPreviewsAdapter
                    }
                val holder = TimelineSharedPostViewHolder(
                    view,
                    imageLoader,
                    sharedPrefsStorage,
                    onClickMarkAsReadHeader,
                    linkMessageClickedHandler,
                    onClickPhotoGallery,
                    onClickTimelineItemAuthor,
                    onClickSubscription,
                    markwon,
                    onLikeTimelineItem,
                    moreOptionsCallback,
                    timelinePermissions
                )
                setItemClickListener(holder, TimelineSharedPostClickListener(holder, this))
                return holder
            }
            // Wiki, event, page/community and blog holders get no inner preview list set up here,
            // unlike the two post branches above.
            viewType == TimelineItemType.WIKI.value -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_timeline_shared_wiki, parent, false)
                val holder = TimelineSharedWikiViewHolder(
                    view,
                    imageLoader,
                    sharedPrefsStorage,
                    onClickMarkAsReadHeader,
                    linkMessageClickedHandler,
                    onClickTimelineItemAuthor,
                    onClickTimelineItem,
                    onClickSubscription,
                    markwon,
                    onLikeTimelineItem,
                    moreOptionsCallback,
                    timelinePermissions
                )
                setItemClickListener(holder, TimelineSharedWikiClickListener(holder, this))

                return holder
            }
            viewType == TimelineItemType.EVENT.value -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_timeline_shared_event, parent, false)
                // This branch returns the holder without attaching a row click listener.
                return TimelineSharedEventViewHolder(
                    view,
                    imageLoader,
                    sharedPrefsStorage,
                    onClickMarkAsReadHeader,
                    linkMessageClickedHandler,
                    markwon,
                    onLikeTimelineItem,
                    onClickTimelineItem,
                    onClickTimelineItemAuthor,
                    onClickSubscription,
                    moreOptionsCallback,
                    timelinePermissions
                )
            }
            // Pages and communities share one layout and one holder class.
            viewType == TimelineItemType.PAGE.value
                    || viewType == TimelineItemType.COMMUNITY.value -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_shared_page_community, parent, false)
                val holder = TimelineSharedPageCommunityViewHolder(
                    view,
                    imageLoader,
                    sharedPrefsStorage,
                    onClickMarkAsReadHeader,
                    linkMessageClickedHandler,
                    onClickTimelineItemAuthor,
                    markwon,
                    onLikeTimelineItem,
                    onClickTimelineItem,
                    onClickSubscription,
                    moreOptionsCallback,
                    timelinePermissions
                )
                setItemClickListener(
                    holder,
                    TimelineSharedPageCommunityClickListener(
                        holder,
                        this
                ))

                return holder
            }
            viewType == TimelineItemType.BLOG.value -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_timeline_share_blog, parent, false)
                val holder = TimelineSharedBlogViewHolder(
                    view,
                    imageLoader,
                    sharedPrefsStorage,
                    onClickMarkAsReadHeader,
                    linkMessageClickedHandler,
                    onClickTimelineItemAuthor,
                    onClickSubscription,
                    markwon,
                    onLikeTimelineItem,
                    moreOptionsCallback,
                    timelinePermissions
                )
                // Blog rows attach their listener straight to the inflated view instead of through
                // setItemClickListener.
                view.setOnClickListener(TimelineSharedBlogClickListener(holder, this))

                return holder
            }
            else -> {
                // Fallback: this post holder is built with no lifecycle owner on the binding and
                // no setup of the timelineItemDocumentsAndLinkPreviews list. Its click goes to
                // TimelineMarkAsReadClickListener rather than TimelinePostClickListener.
                val binding = TimelineItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                val holder = TimelinePostViewHolder(
                    binding,
                    imageLoader,
                    sharedPrefsStorage,
                    onClickMarkAsReadHeader,
                    linkMessageClickedHandler,
                    onClickPhotoGallery,
                    onClickTimelineItemAuthor,
                    markwon,
                    onLikeTimelineItem,
                    onClickSubscription,
                    moreOptionsCallback,
                    timelinePermissions,
                    translationsRepository
                )
                setItemClickListener(holder, TimelineMarkAsReadClickListener(holder, this))
                return holder
            }
        }
    }

    companion object {
        /**
         * A plain subclass of ListItemDiffCallback with no overrides. The same instance goes to
         * the base class and to asyncListDiffer's config, so both compare items the same way.
         */
        val DIFF_CALLBACK = object : ListItemDiffCallback<TimelineListItem>() {}
    }
}
