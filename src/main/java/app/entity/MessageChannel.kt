package app.entity

/** Messages of one channel, by id. */
data class MessageChannel(val channelId: String, val messageIds: List<String>)
