package app.messaging.ui

import android.graphics.drawable.GradientDrawable
import com.quaranix.messenger.android.util.BubbleShape

/** A message bubble: a rounded rectangle whose corners follow the shape. */
class BubbleDrawable(shape: BubbleShape, radius: Float, smallRadius: Float) : GradientDrawable() {
    init {
        val top = if (shape.smallTop) smallRadius else radius
        val bottom = if (shape.smallBottom) smallRadius else radius
        // Top-left, top-right, bottom-right, bottom-left; the run's side takes the small corners.
        val corners = if (shape.left) listOf(top, radius, radius, bottom) else listOf(radius, top, bottom, radius)
        cornerRadii = corners.flatMap { listOf(it, it) }.toFloatArray()
    }
}
