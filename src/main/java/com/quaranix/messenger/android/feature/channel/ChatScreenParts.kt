package com.quaranix.messenger.android.feature.channel

import android.content.Context
import app.channel.ui.AvatarClickHandler
import app.channel.ui.MessageClickHandler
import app.channel.ui.MessagesActivity
import app.channeldetails.LinkMessageClickedHandler
import app.files.FileTransferManager
import app.messages.MessageItem
import app.messaging.ui.VoiceMessageView
import app.messaging.ui.visible

/** Tells the server that the chat is read whenever a new message shows while the chat is open. */
class ChannelReadPutter(activity: MessagesActivity) {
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
class QuickToBottomVisualizer(activity: MessagesActivity) {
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

/** Makes the views of voice messages, which play the recordings that the manager fetches. */
class VoiceMessageClickHandler(
    onAvatarClicked: AvatarClickHandler,
    onLinkClicked: LinkMessageClickedHandler,
    context: Context,
    fileTransferManager: FileTransferManager
) : MessageClickHandler<VoiceMessageView>(onAvatarClicked, onLinkClicked, { viewContext, onAvatar, onLink ->
    VoiceMessageView(viewContext, onAvatar, onLink, fileTransferManager)
})
