/*
 * Subclasses supply rows and how to title, subtitle and open each item; the adapter fills the
 * platform's two-line list item. getItemCount reads rows on each call, so a subclass that changes
 * rows must notify the adapter.
 */
package app.homepage.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.messaging.ui.setTextOrHide

/** The list of a list widget: a row with a title and a second line per item; a tap opens the item. */
abstract class WidgetListAdapter<T> : RecyclerView.Adapter<WidgetListAdapter.Row>() {

    protected abstract val rows: List<T>

    protected abstract fun title(item: T): String?

    protected abstract fun subtitle(item: T, row: View): String?

    protected abstract fun open(item: T)

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = rows[position]
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = title(item)
        holder.itemView.findViewById<TextView>(android.R.id.text2).setTextOrHide(subtitle(item, holder.itemView))
        // The listener is set on every bind and captures this position's item, so a reused row
        // opens its current item.
        holder.itemView.setOnClickListener { open(item) }
    }

    class Row(view: View) : RecyclerView.ViewHolder(view)
}
