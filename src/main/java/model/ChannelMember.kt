package model

/** A member of a channel as its details list them. */
data class ChannelMember(val contact: MessageAuthor, val admin: Boolean)
