package com.quaranix.messenger.android.util

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.clicklock.ClickLock

/**
 * Paged list adapter of the app's lists, built for the screen's lifecycle owner.
 */
abstract class BasePagedListAdapter<T>(
    diffCallback: DiffUtil.ItemCallback<T>,
    protected val lifecycleOwner: LifecycleOwner
) : PagedListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    val clickLock = ClickLock()

    /**
     * Attached once when the holder is created; the listener reads the holder's position on click.
     */
    fun setItemClickListener(holder: RecyclerView.ViewHolder, listener: View.OnClickListener) {
        holder.itemView.setOnClickListener(listener)
    }
}
