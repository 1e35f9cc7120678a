package app.observer

import androidx.lifecycle.Observer
import app.channel.ui.MessagesViewModel
import app.data.ChannelWithContacts

/** Once the chat's channel is known, its messages load from the server while the toolbar's spinner shows. */
class LoadMessagesObserver(private val viewModel: MessagesViewModel) : Observer<ChannelWithContacts?> {
    override fun onChanged(value: ChannelWithContacts?) {
        viewModel.loadMessages()
    }
}
