/*
 * Sets a span builder's span to a foreground color from the action_color resource, resolved
 * through the view holder's context, with exclusive-exclusive flags so text inserted at the span's
 * edges stays uncolored.
 */
package app.home.feeds

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.messaging.ui.SpanBuilder
import com.quaranix.blockhouse.engage.android.R

class AuthorSpanStyler(private val holder: NewsViewHolder) : (SpanBuilder) -> Unit
{
    override fun invoke(span: SpanBuilder)
    {
        val color = ContextCompat.getColor(holder.view.context, R.color.action_color)
        span.span = ForegroundColorSpan(color)
        span.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    }
}
