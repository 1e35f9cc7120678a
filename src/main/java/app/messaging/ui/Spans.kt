package app.messaging.ui

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import app.channeldetails.LinkMessageClickedHandler

/** The span and its flags that spanWith applies. */
class SpanBuilder {
    var span: Any? = null
    var flags: Int = 0
}

/** Applies the span built by the block over the first occurrence of part, if there is one. */
fun spanWith(text: SpannableString, part: String, block: SpanBuilder.() -> Unit) {
    val start = text.indexOf(part)
    if (start < 0) return
    val builder = SpanBuilder().apply(block)
    builder.span?.let { text.setSpan(it, start, start + part.length, builder.flags) }
}

fun setSpan(text: SpannableString, part: String, styler: (SpanBuilder) -> Unit) = spanWith(text, part, styler)

/**
 * Makes the links in the text clickable and hands their URLs to the handler instead of opening
 * them directly. The text must be set first.
 */
@Suppress("UNUSED_PARAMETER")
fun TextView.bindLinks(tag: Any?, handler: LinkMessageClickedHandler, root: View) {
    val spannable = SpannableString(text)
    for (link in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
        val url = link.url
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = handler.onLinkClicked(url)
        }, spannable.getSpanStart(link), spannable.getSpanEnd(link), spannable.getSpanFlags(link))
        spannable.removeSpan(link)
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setLinkHandler(tag: Any?, handler: LinkMessageClickedHandler, root: View) = bindLinks(tag, handler, root)
