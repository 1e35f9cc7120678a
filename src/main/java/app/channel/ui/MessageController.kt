package app.channel.ui

import adapter.ListItem
import androidx.recyclerview.widget.RecyclerView
import app.messages.MessageItem
import com.quaranix.messenger.android.feature.channel.ScrollTarget

/** Puts the chat's rows into its list and scrolls it: new messages follow while the list is at its end. */
class MessageController(val activity: MessagesActivity) {

    lateinit var viewModel: MessagesViewModel
    lateinit var scrollTarget: ScrollTarget
    private var atEnd = false

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            atEnd = !recyclerView.canScrollVertically(1)
        }
    }

    /** Shows the rows; with follow set, the list then scrolls as its target tells, else it stays at its end if it was there. */
    fun submit(items: List<ListItem>, follow: Boolean) {
        activity.messageContactAdapter.items = items
        if (follow) scrollTo(scrollTarget) else if (atEnd) scrollTo(ScrollTarget.SCROLL_TO_LAST_MESSAGE)
    }

    fun scrollTo(target: ScrollTarget) {
        val items = activity.messageContactAdapter.items
        val unread = if (target == ScrollTarget.SCROLL_TO_FIRST_UNREAD_MESSAGE) viewModel.unreadCount.toInt() else 0
        val messages = items.indices.filter { items[it] is MessageItem }
        val position = if (unread in 1..messages.size) messages[messages.size - unread] else items.size - 1
        if (position >= 0) activity.channelBinding.messagesList().scrollToPosition(position)
    }
}

/** Mode 1 shows the first rows and scrolls to the target; mode 0 shows every later change. */
class MessageListObserver(private val controller: MessageController, private val mode: Int) : androidx.lifecycle.Observer<List<ListItem>> {
    override fun onChanged(value: List<ListItem>) = controller.submit(value, mode == 1)
}
