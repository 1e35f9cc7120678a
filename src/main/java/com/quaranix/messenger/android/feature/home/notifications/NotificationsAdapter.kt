/*
 * Shows a paged list of notifications in a RecyclerView, each row drawn by a
 * NotificationViewHolder using the shared image loader and Markwon. BasePagedListAdapter holds the
 * paged data and diffs it with NotificationDiffCallback. This class adds stable ids, builds the
 * view holders and routes a row tap to the NotificationClickHandler.
 */
package com.quaranix.messenger.android.feature.home.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.util.BasePagedListAdapter
import image.ImageLoader
import io.noties.markwon.Markwon
import notifications.NotificationClickHandler
import notifications.NotificationDiffCallback
import notifications.NotificationListItem
import notifications.NotificationViewHolder
import org.koin.core.component.KoinComponent
import adapter.BaseViewHolder
import app.messaging.ui.ViewUtils

class NotificationsAdapter(
    private val notificationClickHandler: NotificationClickHandler,
    lifecycleOwner: LifecycleOwner,
    private val imageLoader: ImageLoader,
    private val markwon: Markwon
) : BasePagedListAdapter<NotificationListItem>(DIFF_CALLBACK, lifecycleOwner), KoinComponent {

    init {
        // Stable ids have to be turned on here, before RecyclerView registers an observer, or
        // setHasStableIds throws.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Kotlin's nullable hashCode gives 0 for a null row or id, so all placeholder rows share
        // id 0.
        return getItem(position)?.item?.id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = NotificationViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_notification, parent, false),
            imageLoader,
            parent.context.resources,
            markwon
        )
        // The item is looked up when the tap happens, not when the holder is made, because a
        // holder is reused for other rows; taps on rows with no loaded item do nothing.
        ViewUtils.setClickListener(holder.containerView) { v ->
            val notification = getItem(holder.adapterPosition) ?: return@setClickListener
            notificationClickHandler.handle(v.context, notification.item)
        }
        return holder
    }

    companion object {
        val DIFF_CALLBACK = NotificationDiffCallback()
    }
}
