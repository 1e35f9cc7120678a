package app.channel.ui

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.channeldetails.LinkMessageClickedHandler
import app.messages.MessageItem
import app.messaging.ui.AbstractMessageView
import app.time.TimeRenderer
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import model.MessageAuthor

/** Taps on the avatar of a message's author. */
fun interface AvatarClickHandler {
    fun onAvatarClicked(author: MessageAuthor)
}

/** Makes the views of one kind of message row, the taps on their avatars and links handed on. */
open class MessageClickHandler<V : AbstractMessageView<*>>(
    private val onAvatarClicked: AvatarClickHandler,
    private val onLinkClicked: LinkMessageClickedHandler,
    private val create: (Context, (MessageAuthor) -> Unit, (String) -> Unit) -> V
) {
    fun createView(context: Context): V = create(context, onAvatarClicked::onAvatarClicked, onLinkClicked::onLinkClicked)
}

/** A chat row of a message with its view, which the click handler makes; bind shows the message's author, side and time. */
abstract class MessageViewHolder<V : AbstractMessageView<*>>(
    context: Context,
    clickHandler: MessageClickHandler<V>,
    private val timeRenderer: TimeRenderer,
    val channelType: ChannelType
) : RecyclerView.ViewHolder(clickHandler.createView(context)) {

    @Suppress("UNCHECKED_CAST")
    val view: V = itemView as V

    var currentItem: MessageItem? = null
        private set

    open fun bind(item: MessageItem?) {
        currentItem = item
        item?.let { view.bindMessage(it, timeRenderer.render(it.time)) }
    }
}
