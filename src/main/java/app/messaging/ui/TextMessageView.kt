package app.messaging.ui

import android.content.Context
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import app.channeldetails.LinkMessageClickedHandler
import app.messages.MessageItem
import com.quaranix.blockhouse.engage.android.R
import extensions.resolveColor
import message.DeliveryState
import message.MessageAlignment
import model.MessageAuthor

/** A text message's row: the text in a bubble of its side's colour, its links handed to onLinkClicked. */
internal class TextMessageView(
    context: Context,
    onAvatarClicked: (MessageAuthor) -> Unit,
    onLinkClicked: (String) -> Unit
) : AbstractMessageView<TextView>(context, null, onAvatarClicked, onLinkClicked) {

    private val textView = TextView(context).also { messageBubble.addView(it) }
    private val textInfo: TextView = findViewById(R.id.textInfo)

    init {
        findViewById<View>(R.id.avatar).setOnClickListener { contact?.let(this.onAvatarClicked) }
    }

    private val linkHandler = object : LinkMessageClickedHandler {
        override fun onLinkClicked(url: String) = this@TextMessageView.onLinkClicked(url)
    }

    /** The setters go in the order they read each other: the row's edges, then its side, then its author. */
    fun bind(item: MessageItem, highlighted: Boolean) {
        beginningOf = item.beginningOf
        endOf = item.endOf
        userNameVisibilityEnabled = item.showName
        alignment = item.alignment
        contact = item.author
        val own = item.alignment == MessageAlignment.RIGHT
        messageBubble.background = createBubbleBackground(alignment, beginningOf, endOf,
            if (own) R.color.own_message_bubble_color else R.color.other_message_bubble_color)
        textView.setTextColor(context.resolveColor(if (own) android.R.color.white else R.color.toolbar_title_color))
        textView.text = item.text
        Linkify.addLinks(textView, Linkify.WEB_URLS)
        textView.bindLinks(null, linkHandler, this)
        if (item.deliveryState == DeliveryState.Delivered) {
            textInfo.text = ViewUtils.timeFormatter.print(item.time)
            textInfo.setTextColor(context.resolveColor(R.color.tertiary_text_color))
            textInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        deliveryState = item.deliveryState
        setItemHighlighted(highlighted)
    }
}
