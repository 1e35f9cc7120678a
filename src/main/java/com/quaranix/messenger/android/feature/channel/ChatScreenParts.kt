package com.quaranix.messenger.android.feature.channel

import app.channel.ui.MessagesFragment
import app.messages.MessageItem
import app.messaging.ui.visible

/** Tells the server that the chat is read whenever a new message shows while the chat is open. */
class ChannelReadPutter(activity: MessagesFragment) {
    private var lastMessageId: String? = null

    init {
        activity.viewModel.messages().observe(activity) { items ->
            val last = items.lastOrNull { it is MessageItem } as MessageItem?
            if (last != null && last.id != lastMessageId) {
                lastMessageId = last.id
                activity.viewModel.markRead()
            }
        }
    }
}

/** Shows the button that scrolls the chat to its last message whenever the list is scrolled away from it. */
class QuickToBottomVisualizer(activity: MessagesFragment) {
    init {
        val button = activity.channelBinding.quickToBottomButton
        activity.channelBinding.messagesList().addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                button.visible = recyclerView.canScrollVertically(1)
            }
        })
        button.setOnClickListener { activity.messageController.scrollTo(ScrollTarget.SCROLL_TO_LAST_MESSAGE) }
    }
}
