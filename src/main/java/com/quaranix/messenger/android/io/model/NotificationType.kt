package com.quaranix.messenger.android.io.model

/** The kind of a system notice in a chat, as the server names it; an ordinary message has none. */
sealed class NotificationType {
    object MemberJoin : NotificationType()
    object MemberLeave : NotificationType()
    object MemberDisabled : NotificationType()
    object NameChange : NotificationType()
    class UnknownNotificationType(val type: String?) : NotificationType()

    companion object {
        fun of(type: String?): NotificationType? = when (type) {
            null -> null
            "MEMBER_JOIN" -> MemberJoin
            "MEMBER_LEAVE" -> MemberLeave
            "MEMBER_DISABLED" -> MemberDisabled
            "NAME_CHANGE" -> NameChange
            else -> UnknownNotificationType(type)
        }
    }
}
