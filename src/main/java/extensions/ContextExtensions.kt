package extensions

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.messaging.ui.BubbleDrawable
import com.quaranix.messenger.android.util.BubbleShape
import org.jetbrains.anko.dip

fun Context.resolveColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

fun TextView.setTextRes(@StringRes text: Int) = setText(text)

/** A message bubble of the shape, filled with the colour and, when it has one, edged with the stroke colour. */
fun Context.createBubble(shape: BubbleShape, @ColorRes color: Int, @ColorRes stroke: Int?, hasStroke: Boolean): BubbleDrawable =
    BubbleDrawable(shape, dip(16).toFloat(), dip(4).toFloat()).apply {
        setColor(resolveColor(color))
        if (hasStroke || stroke != null) setStroke(dip(1), resolveColor(stroke ?: color))
    }
