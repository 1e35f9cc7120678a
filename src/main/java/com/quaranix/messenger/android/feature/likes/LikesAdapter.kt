/*
 * Adapts a list of LikeItem to LikeItemViewHolder rows. submitList swaps the whole list and
 * rebinds every row. The adapter is a MainScope coroutine scope that each holder gets, along with
 * the ImageLoader, for loading avatars on the main thread.
 */
package com.quaranix.messenger.android.feature.likes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import image.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import likes.LikeItem
import likes.LikeItemViewHolder
import sender.SenderSelectListener

/** The likers' rows; a tap on one goes to the fragment that shows the list. Avatars load in the adapter's scope. */
class LikesAdapter(private val imageLoader: ImageLoader) : RecyclerView.Adapter<LikeItemViewHolder>(), CoroutineScope by MainScope() {

    private var items: List<LikeItem> = emptyList()

    fun submitList(items: List<LikeItem>) {
        this.items = items
        // No diffing is done, so every submitted list redraws all rows.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The RecyclerView must sit inside a fragment that implements SenderSelectListener.
     * findFragment throws if no fragment hosts it, and the cast fails if the fragment does not
     * implement it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LikeItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_contact_small, parent, false),
        imageLoader, this, FragmentManager.findFragment<Fragment>(parent) as SenderSelectListener
    )

    override fun onBindViewHolder(holder: LikeItemViewHolder, position: Int) = holder.bind(items[position])
}
