/*
 * A RecyclerView decoration that reserves 1 dp below each row in getItemOffsets and paints a
 * rectangle of the divider colour into that gap in onDraw. Both ask hasDivider, so the reserved
 * space and the painted line agree on which rows get one.
 */
package app.messaging.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import extensions.resolveColor
import org.jetbrains.anko.dip

/** A 1 dp divider under each item of a list, under the last one only when showLastDivider is set. */
class SpacingItemDecoration(context: Context, private val showLastDivider: Boolean) : RecyclerView.ItemDecoration() {

    private val height = context.dip(1)
    private val paint = Paint().apply { color = context.resolveColor(R.color.divider_color) }

    /**
     * With 5 items, position 4 is not below 4, so the last row gets none unless showLastDivider is
     * set.
     */
    private fun hasDivider(view: View, parent: RecyclerView): Boolean =
        showLastDivider || parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) height else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(child, parent)) {
                canvas.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (child.bottom + height).toFloat(), paint)
            }
        }
    }
}
