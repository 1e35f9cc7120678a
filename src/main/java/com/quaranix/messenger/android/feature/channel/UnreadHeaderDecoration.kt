/*
 * Marks one row of a RecyclerView. getItemOffsets opens a gap of height pixels above the row whose
 * adapter position equals unreadPosition, and onDraw paints a line two pixels thick centred in
 * that gap.
 */
package com.quaranix.messenger.android.feature.channel

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Sets the first unread message of a chat apart: a line in a gap above the row at [unreadPosition]. */
class UnreadHeaderDecoration(private val height: Int, color: Int) : RecyclerView.ItemDecoration() {

    /**
     * While this is null, no adapter position matches, so no gap and no line appear.
     */
    var unreadPosition: Int? = null

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == unreadPosition) outRect.top = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == unreadPosition) {
                // For example, with height 40 and a row top at 200, the line spans y 179 to 181.
                c.drawRect(0f, child.top - height / 2f - 1, parent.width.toFloat(), child.top - height / 2f + 1, paint)
            }
        }
    }
}
