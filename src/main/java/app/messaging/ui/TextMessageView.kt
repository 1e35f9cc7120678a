/*
 * Renders a text message inside the bubble that AbstractMessageView provides. bind fills the
 * shared row parts and time, picks the bubble and text colours by whether the message sits on the
 * right, then sets the text and its links. Tapped links reach onLinkClicked through linkHandler
 * rather than opening directly.
 */
package app.messaging.ui

import android.content.Context
import android.text.util.Linkify
import android.widget.TextView
import app.channeldetails.LinkMessageClickedHandler
import app.messages.MessageItem
import com.quaranix.blockhouse.engage.android.R
import extensions.resolveColor
import message.MessageAlignment
import model.MessageAuthor

/** A text message's row: the text in a bubble of its side's colour, its links handed to onLinkClicked. */
internal class TextMessageView(
    context: Context,
    onAvatarClicked: (MessageAuthor) -> Unit,
    onLinkClicked: (String) -> Unit
) : AbstractMessageView<TextView>(context, null, onAvatarClicked, onLinkClicked) {

    private val textView = TextView(context).also { messageBubble.addView(it) }
    private val linkHandler = object : LinkMessageClickedHandler {
        override fun onLinkClicked(url: String) = this@TextMessageView.onLinkClicked(url)
    }

    fun bind(item: MessageItem, highlighted: Boolean) {
        bindMessage(item, ViewUtils.timeFormatter.print(item.time))
        val own = item.alignment == MessageAlignment.RIGHT
        messageBubble.background = createBubbleBackground(alignment, beginningOf, endOf,
            if (own) R.color.own_message_bubble_color else R.color.other_message_bubble_color)
        textView.setTextColor(context.resolveColor(if (own) android.R.color.white else R.color.toolbar_title_color))
        textView.text = item.text
        // Linkify must run after the text is set and before bindLinks, which converts only the URL
        // spans already there into clickable spans.
        Linkify.addLinks(textView, Linkify.WEB_URLS)
        textView.bindLinks(null, linkHandler, this)
        setItemHighlighted(highlighted)
    }
}
