package app.listener

import app.data.ChannelWithContacts

/** What a chat screen does with its channel. */
interface ChannelDetailsCallbacks {

    fun onVoiceRecordingCancelled()

    /** Shows the channel that was loaded; screens add what they show of it. */
    fun bindChannel(channelWithContacts: ChannelWithContacts) {}
}
