package app.ui

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewExtensions {

    /** True when the list is scrolled away from its top. */
    @JvmStatic
    fun isScrolledDown(recyclerView: RecyclerView): Boolean = recyclerView.canScrollVertically(-1)
}
