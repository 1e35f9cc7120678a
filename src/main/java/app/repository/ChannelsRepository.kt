package app.repository

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import com.quaranix.messenger.android.io.model.send.ChannelSettingsRequest
import com.quaranix.messenger.android.io.persistence.data.ChannelContact
import com.quaranix.messenger.android.io.persistence.data.ChannelPin
import com.quaranix.messenger.android.io.persistence.data.Contact
import com.quaranix.messenger.android.io.persistence.data.UnreadMessageCount
import dao.ChannelDao
import storage.SharedPrefsStorage
import model.Channel

/**
 * The signed-in user's channels. The sync brings them from the server into Room with the
 * workspace's contacts, the channels' members and last messages, and the user's unread counts,
 * pins and mutes, and drops those that the server no longer lists; a change of pins or mutes is
 * made on the server, then in Room.
 */
class ChannelsRepository(
    private val api: CoyoApiInterface,
    private val storage: SharedPrefsStorage,
    val channelDao: ChannelDao
) {

    suspend fun syncChannels() {
        val userId = storage.getUserId()
        store(userId, api.getContacts(), api.getChannels(userId))
    }

    /** The id of the user's one-to-one channel with the contact, as the server has or makes it, stored in Room. */
    suspend fun singleChannelId(contactId: String): String {
        val userId = storage.getUserId()
        return api.getSingleChannel(userId, contactId).also { store(userId, emptyList(), listOf(it)) }.id
    }

    private fun store(userId: String, contacts: List<Contact>, channels: List<ChannelResponse>) {
        channelDao.insertAll(
            contacts,
            channels.map {
                Channel().apply {
                    id = it.id
                    type = it.type
                    name = it.name
                    updated = it.updated
                    message = it.message?.id
                    admins = it.admins.joinToString(",")
                    muted = it.muted
                    doNotDisturb = it.doNotDisturb
                }
            },
            channels.flatMap { channel ->
                channel.members.map { ChannelContact().apply { channelId = channel.id; contactId = it; active = true } }
            },
            channels.mapNotNull { it.message },
            channels.map { ChannelPin().apply { channelId = it.id; pinned = if (it.pinned) 1 else 0 } },
            channels.map { UnreadMessageCount().apply { channelId = it.id; contactId = userId; count = it.unreadCount } }
        )
        channelDao.deleteAllBut(channels.map { it.id })
    }

    suspend fun pinChannels(channelIds: List<String>?) = setPinned(channelIds.orEmpty(), true)

    suspend fun unpinChannels(channelIds: List<String>?) = setPinned(channelIds.orEmpty(), false)

    private suspend fun setPinned(channelIds: List<String>, pinned: Boolean) {
        api.updateChannels(storage.getUserId(), ChannelSettingsRequest(channelIds, pinned = pinned))
        channelDao.setPinned(channelIds, if (pinned) 1 else 0)
    }

    /** Mutes or unmutes each channel as the map tells. */
    suspend fun setMuted(channels: Map<String, Boolean>) {
        for ((muted, channelIds) in channels.keys.groupBy { channels.getValue(it) }) {
            api.updateChannels(storage.getUserId(), ChannelSettingsRequest(channelIds, muted = muted))
            channelDao.setMuted(channelIds, muted)
        }
    }

    /** Makes the member an admin of the channel, or no longer one, on the server, then in Room. */
    suspend fun setAdmin(channelId: String, contactId: String, admin: Boolean) {
        val admins = if (admin) api.addAdmin(channelId, contactId) else api.removeAdmin(channelId, contactId)
        channelDao.setAdmins(channelId, admins.joinToString(","))
    }

    /** Takes the member out of the channel (the user themselves leave it, the default), on the server, then in Room. */
    suspend fun removeMember(channelId: String, contactId: String = storage.getUserId()) {
        api.leaveChannel(channelId, contactId)
        channelDao.removeMember(channelId, contactId)
    }
}
