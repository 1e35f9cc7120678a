package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the list holders. Adapters call bind, which by default hands the item to bindTo.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val view: View get() = itemView

    val containerView: View get() = itemView

    open fun bind(item: ListItem?) = bindTo(item)

    open fun bindTo(item: ListItem?) {}
}
