package com.quaranix.messenger.android.io.model.receive

import com.quaranix.messenger.android.io.persistence.data.ChannelType
import com.quaranix.messenger.android.io.persistence.data.Message

/**
 * A channel of the user: its members' ids, its last message and the user's unread count, pin and mute;
 * a do-not-disturb channel can't be chatted in.
 */
data class ChannelResponse(
    val id: String,
    val type: ChannelType,
    val name: String?,
    val updated: Long,
    val admins: List<String>,
    val members: List<String>,
    val message: Message?,
    val unreadCount: Long,
    val pinned: Boolean,
    val muted: Boolean,
    val doNotDisturb: Boolean?
)
