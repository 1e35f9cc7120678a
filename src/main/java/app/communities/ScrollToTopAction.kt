package app.communities

import androidx.recyclerview.widget.RecyclerView

/** Scrolls a list back to its first item. */
object ScrollToTopAction : (RecyclerView) -> Unit {
    override fun invoke(list: RecyclerView) = list.scrollToPosition(0)
}
