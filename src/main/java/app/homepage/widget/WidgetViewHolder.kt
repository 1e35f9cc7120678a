package app.homepage.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import widgets.HomepageWidget

/** A row of the homepage: holders override [bind] or [bindWidget] to show their widget. */
abstract class WidgetViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val containerView: View get() = itemView

    open fun bind(data: HomepageWidget, position: Int) = bindWidget(data, position)

    open fun bindWidget(widget: HomepageWidget, itemIndex: Int) {}

    /** Releases what the holder took on for its last widget. */
    open fun onRecycled() {}
}
