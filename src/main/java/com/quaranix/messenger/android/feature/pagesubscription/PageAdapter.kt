/*
 * Binds Page items to rows that show the name and a subscribe or unsubscribe label. Assigning
 * pages redraws every row. Taps are sent to the row's Context, which must implement
 * PageClickListener and PageSubscriptionListener. A plain tap opens the page, a long press toggles
 * it, and the label's own tap toggles the subscription.
 */
package com.quaranix.messenger.android.feature.pagesubscription

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.Page
import pagelist.PageClickListener
import pagelist.PageSubscriptionListener

/**
 * The rows of the pages list: a page's name and its subscribe button. Taps go to the screen the
 * list is shown in, which listens to both.
 */
class PageAdapter : RecyclerView.Adapter<PageAdapter.PageViewHolder>() {

    var pages: List<Page> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.pageItemName)
        val subscribe: TextView = view.findViewById(R.id.pageItemSubscribe)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_page, parent, false))

    override fun getItemCount() = pages.size

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val page = pages[position]
        val screen = holder.itemView.context
        holder.name.text = page.name
        // The label shows the action a tap on it would take: a subscribed page offers unsubscribe.
        holder.subscribe.setText(if (page.subscribed) R.string.page_unsubscribe_button else R.string.page_subscribe_button)
        // The casts happen only on a tap, so a Context that lacks the listener fails then with a
        // ClassCastException, not at bind time.
        holder.itemView.setOnClickListener { (screen as PageClickListener).openPage(page) }
        // Returning true consumes the long press, so no plain click follows it.
        holder.itemView.setOnLongClickListener { (screen as PageClickListener).onPageItemToggle(page); true }
        holder.subscribe.setOnClickListener { (screen as PageSubscriptionListener).onPageSubscriptionToggle(page) }
    }
}
