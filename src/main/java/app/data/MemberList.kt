package app.data

import model.MessageAuthor

/** The members of a channel. */
data class MemberList(val members: List<MessageAuthor>)
