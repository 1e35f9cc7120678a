/*
 * Toolbar that paints a 1 dp line across its bottom after drawing its children.
 */
package toolbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.appcompat.widget.Toolbar
import com.quaranix.blockhouse.engage.android.R
import extensions.resolveColor
import org.jetbrains.anko.dip

/** A toolbar with a 1 dp border along its bottom. */
class BorderedToolbar(context: Context) : Toolbar(context) {

    private val border = Paint().apply { color = context.resolveColor(R.color.toolbar_border_color) }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after super puts the border over any child that reaches the bottom edge.
        super.dispatchDraw(canvas)
        // Spans the full width from height minus 1 dp to height; at 3x density that is 3 px.
        canvas.drawRect(0f, (height - dip(1)).toFloat(), width.toFloat(), height.toFloat(), border)
    }
}
