package app.data

import com.quaranix.messenger.android.io.persistence.data.ChannelContact
import com.quaranix.messenger.android.io.persistence.data.ChannelPin
import com.quaranix.messenger.android.io.persistence.data.Contact
import model.Channel
import model.MessageAuthor

/**
 * A chat's channel with its members; blockedSubject is the partner of a one-to-one chat, pivot the
 * signed-in user's membership and pin the user's pin of the channel.
 */
data class ChannelWithContacts(
    val channel: Channel,
    val contacts: List<MessageAuthor>,
    val blockedSubject: Contact?,
    val pivot: ChannelContact?,
    val pin: ChannelPin?
)
