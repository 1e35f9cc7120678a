/*
 * Draws a copy of the nearest headline row over the top of the list after the rows are drawn.
 * onDrawOver takes the adapter position of the first child and walks back to the closest headline.
 * It binds that headline into one cached view holder and draws it, shifted up once the next
 * headline on screen reaches it.
 */
package recycler

import android.graphics.Canvas
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.io.persistence.data.WidgetType

/**
 * Keeps the headline of the section being read at the top of the homepage: the last headline
 * widget above the first row on screen is drawn over the list, and the next headline pushes it up.
 */
class StickyHeaderDecoration : RecyclerView.ItemDecoration() {

    private var header: RecyclerView.ViewHolder? = null

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        @Suppress("UNCHECKED_CAST")
        val adapter = parent.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return
        val first = parent.getChildAdapterPosition(parent.getChildAt(0) ?: return)
        if (first == RecyclerView.NO_POSITION) return
        // With headlines at 2 and 7 and the first row at 5, position 2 is drawn; with no headline
        // at or above the first row, nothing is drawn.
        val position = (first downTo 0).firstOrNull { adapter.getItemViewType(it) == HEADLINE } ?: return
        val view = headerView(parent, adapter, position)
        val next = parent.children.drop(1).firstOrNull { isHeadline(parent, adapter, it) }
        canvas.save()
        // The offset is the next headline's top minus the header's height, capped at 0. For
        // example, a next top of 30 with a height of 50 draws the header 20 pixels up, and no next
        // headline keeps it at 0.
        canvas.translate(0f, minOf(0, (next?.top ?: Int.MAX_VALUE) - view.height).toFloat())
        view.draw(canvas)
        canvas.restore()
    }

    private fun isHeadline(parent: RecyclerView, adapter: RecyclerView.Adapter<*>, child: View): Boolean {
        val position = parent.getChildAdapterPosition(child)
        return position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == HEADLINE
    }

    private fun headerView(parent: RecyclerView, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, position: Int): View {
        // One holder is created and kept for every draw, and it is bound again each time.
        val holder = header ?: adapter.createViewHolder(parent, HEADLINE).also { header = it }
        adapter.onBindViewHolder(holder, position)
        holder.itemView.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
        return holder.itemView
    }

    private companion object {
        val HEADLINE = WidgetType.HEADLINE_WIDGET.ordinal
    }
}
