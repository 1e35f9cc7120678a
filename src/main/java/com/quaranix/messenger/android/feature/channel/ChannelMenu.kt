package com.quaranix.messenger.android.feature.channel

/** The chat's options menu; each item's menu id follows from its place. */
enum class ChannelMenu {
    CHAT_DETAILS, FILES, ARCHIVE_CHAT, MUTE_CHANNEL, UNMUTE_CHANNEL, PIN_CHANNEL, UNPIN_CHANNEL;

    /** The item of a menu id; an id of another menu is an IllegalArgumentException. */
    class Ids internal constructor() {
        operator fun get(itemId: Int): ChannelMenu =
            values().getOrNull(itemId - FIRST_ID) ?: throw IllegalArgumentException("$itemId is no chat menu item")
    }

    companion object {
        private const val FIRST_ID = 1

        val ids = Ids()

        fun idOf(item: ChannelMenu) = FIRST_ID + item.ordinal
    }
}
