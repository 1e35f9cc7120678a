/*
 * View holders that bind a TimelineListItem into one shared row layout. The abstract holder's bind
 * finds each view by id, fills or hides it from the item's fields, and wires each click to a
 * handler passed in. The subclasses only choose which optional handlers to pass: post and
 * shared-post rows get the photo handler, wiki, event and page/community rows get the title's item
 * click handler, and blog rows get neither.
 */
package timeline

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.BaseViewHolder
import adapter.ListItem
import app.bindings.TimelineItemBinding
import app.channeldetails.LinkMessageClickedHandler
import app.messaging.ui.bindLinks
import app.messaging.ui.setTextOrHide
import app.messaging.ui.visible
import app.profile.click.TranslationRepository
import com.quaranix.blockhouse.engage.android.R
import data.TimelineListItem
import gallery.TimelinePhotoGalleryClickHandler
import storage.SharedPrefsStorage
import image.ImageLoader
import io.noties.markwon.Markwon

/**
 * A timeline row: the unread header, the author, the title of what is shared, the text (markdown,
 * links to the link handler), a shared post's text, the photo, and the like, subscribe and (on
 * the user's own items) more buttons. Each kind of row shows what its item has.
 */
abstract class TimelineItemViewHolder(
    view: View,
    private val imageLoader: ImageLoader,
    private val markAsReadHandler: TimelineMarkAsReadHeaderClickHandler,
    private val linkHandler: LinkMessageClickedHandler,
    private val authorHandler: TimelineItemAuthorClickHandler,
    private val markwon: Markwon,
    private val likeHandler: TimelineLikeClickHandler,
    private val subscriptionHandler: TimelineSubscriptionClickHandler,
    private val moreOptionsCallback: TimelineMoreOptionsCallback,
    private val itemClickHandler: TimelineItemClickHandler? = null,
    private val galleryHandler: TimelinePhotoGalleryClickHandler? = null
) : BaseViewHolder(view) {

    /**
     * Runs again each time the holder is reused, so every view's text and listener is set even
     * when empty, to replace what the previous item left.
     */
    override fun bind(item: ListItem?) {
        // A null item or one of another type returns at once and leaves the views unchanged.
        val row = item as? TimelineListItem ?: return
        val data = row.item
        val context = view.context
        // Passes the text to setTextOrHide and replaces the click listener; with no action it sets
        // null, so a reused row drops the last item's click.
        fun text(id: Int, value: String?, onClick: (() -> Unit)? = null) = view.findViewById<TextView>(id).apply {
            setTextOrHide(value)
            setOnClickListener(onClick?.let { View.OnClickListener { it() } })
        }
        // takeIf gives null for a read item, so the header gets null text; for an unread item it
        // gets the mark-as-read string, and a tap sends the row to the handler.
        text(R.id.timelineItemUnreadHeader, context.getString(R.string.timeline_mark_as_read).takeIf { data.unread }) {
            markAsReadHandler.onMarkAsReadClicked(row)
        }
        text(R.id.timelineItemAuthor, data.authorName) { authorHandler.onAuthorClicked(row) }
        // The title is clickable only in holders given an item click handler; in the others
        // onClick is null and the listener is cleared.
        text(R.id.timelineItemTitle, data.title, itemClickHandler?.let { { it.onItemClicked(row) } })
        text(R.id.timelineItemShared, data.sharedItem)
        // A null text is rendered as empty markdown; bindLinks comes after setMarkdown, which
        // replaces the view's text, and the view is hidden when the text is null or blank.
        view.findViewById<TextView>(R.id.timelineItemText).apply {
            markwon.setMarkdown(this, data.text.orEmpty())
            bindLinks(null, linkHandler, view)
            visible = !data.text.isNullOrBlank()
        }
        // The image loads only when a URL is present, but the click listener is set on every row;
        // without a gallery handler the tap does nothing.
        view.findViewById<ImageView>(R.id.timelineItemImage).apply {
            visible = data.imageUrl != null
            data.imageUrl?.let { imageLoader.load(it).into(this) }
            setOnClickListener { galleryHandler?.onPhotoClicked(row) }
        }
        // Both strings get likeCount as their format argument, e.g. a liked item with 3 likes
        // formats timeline_liked with 3.
        text(R.id.timelineItemLike, context.getString(if (data.liked) R.string.timeline_liked else R.string.timeline_like, data.likeCount)) {
            likeHandler.onLikeClicked(row)
        }
        // timeline_unsubscribe is used when the item is already subscribed and timeline_subscribe
        // otherwise.
        text(R.id.timelineItemSubscribe, context.getString(if (data.subscribed) R.string.timeline_unsubscribe else R.string.timeline_subscribe)) {
            subscriptionHandler.onSubscriptionClicked(row)
        }
        // Shown only on the user's own items; the tapped view goes to the callback as the anchor.
        view.findViewById<View>(R.id.timelineItemMore).apply {
            visible = row.isOwn
            setOnClickListener { moreOptionsCallback.onMoreOptionsClicked(row, it) }
        }
    }
}

/**
 * Post row: the binding's root is the row view, the photo goes to the gallery handler, and the
 * title has no click.
 */
class TimelinePostViewHolder(
    binding: TimelineItemBinding, imageLoader: ImageLoader, sharedPrefsStorage: SharedPrefsStorage,
    markAsRead: TimelineMarkAsReadHeaderClickHandler, linkHandler: LinkMessageClickedHandler,
    gallery: TimelinePhotoGalleryClickHandler, author: TimelineItemAuthorClickHandler, markwon: Markwon,
    like: TimelineLikeClickHandler, subscription: TimelineSubscriptionClickHandler, moreOptions: TimelineMoreOptionsCallback,
    permissions: TimelinePermissions, translationsRepository: TranslationRepository
) : TimelineItemViewHolder(binding.root, imageLoader, markAsRead, linkHandler, author, markwon, like, subscription, moreOptions, galleryHandler = gallery)

/**
 * Same handlers as a post row, but built on a plain view instead of a binding.
 */
class TimelineSharedPostViewHolder(
    view: View, imageLoader: ImageLoader, sharedPrefsStorage: SharedPrefsStorage, markAsRead: TimelineMarkAsReadHeaderClickHandler,
    linkHandler: LinkMessageClickedHandler, gallery: TimelinePhotoGalleryClickHandler, author: TimelineItemAuthorClickHandler,
    subscription: TimelineSubscriptionClickHandler, markwon: Markwon, like: TimelineLikeClickHandler,
    moreOptions: TimelineMoreOptionsCallback, permissions: TimelinePermissions
) : TimelineItemViewHolder(view, imageLoader, markAsRead, linkHandler, author, markwon, like, subscription, moreOptions, galleryHandler = gallery)

/**
 * The title opens the item; with no gallery handler passed, photo taps do nothing.
 */
class TimelineSharedWikiViewHolder(
    view: View, imageLoader: ImageLoader, sharedPrefsStorage: SharedPrefsStorage, markAsRead: TimelineMarkAsReadHeaderClickHandler,
    linkHandler: LinkMessageClickedHandler, author: TimelineItemAuthorClickHandler, itemClick: TimelineItemClickHandler,
    subscription: TimelineSubscriptionClickHandler, markwon: Markwon, like: TimelineLikeClickHandler,
    moreOptions: TimelineMoreOptionsCallback, permissions: TimelinePermissions
) : TimelineItemViewHolder(view, imageLoader, markAsRead, linkHandler, author, markwon, like, subscription, moreOptions, itemClick)

/**
 * The title opens the item; with no gallery handler passed, photo taps do nothing.
 */
class TimelineSharedEventViewHolder(
    view: View, imageLoader: ImageLoader, sharedPrefsStorage: SharedPrefsStorage, markAsRead: TimelineMarkAsReadHeaderClickHandler,
    linkHandler: LinkMessageClickedHandler, markwon: Markwon, like: TimelineLikeClickHandler, itemClick: TimelineItemClickHandler,
    author: TimelineItemAuthorClickHandler, subscription: TimelineSubscriptionClickHandler,
    moreOptions: TimelineMoreOptionsCallback, permissions: TimelinePermissions
) : TimelineItemViewHolder(view, imageLoader, markAsRead, linkHandler, author, markwon, like, subscription, moreOptions, itemClick)

/**
 * The title opens the item; with no gallery handler passed, photo taps do nothing.
 */
class TimelineSharedPageCommunityViewHolder(
    view: View, imageLoader: ImageLoader, sharedPrefsStorage: SharedPrefsStorage, markAsRead: TimelineMarkAsReadHeaderClickHandler,
    linkHandler: LinkMessageClickedHandler, author: TimelineItemAuthorClickHandler, markwon: Markwon, like: TimelineLikeClickHandler,
    itemClick: TimelineItemClickHandler, subscription: TimelineSubscriptionClickHandler,
    moreOptions: TimelineMoreOptionsCallback, permissions: TimelinePermissions
) : TimelineItemViewHolder(view, imageLoader, markAsRead, linkHandler, author, markwon, like, subscription, moreOptions, itemClick)

/**
 * Neither optional handler is passed, so title and photo taps do nothing.
 */
class TimelineSharedBlogViewHolder(
    view: View, imageLoader: ImageLoader, sharedPrefsStorage: SharedPrefsStorage, markAsRead: TimelineMarkAsReadHeaderClickHandler,
    linkHandler: LinkMessageClickedHandler, author: TimelineItemAuthorClickHandler, subscription: TimelineSubscriptionClickHandler,
    markwon: Markwon, like: TimelineLikeClickHandler, moreOptions: TimelineMoreOptionsCallback, permissions: TimelinePermissions
) : TimelineItemViewHolder(view, imageLoader, markAsRead, linkHandler, author, markwon, like, subscription, moreOptions)
