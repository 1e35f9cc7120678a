package com.quaranix.messenger.android.io.model.send

/** Pins or unpins, mutes or unmutes channels for the user; a setting left null stays. */
data class ChannelSettingsRequest(val channelIds: List<String>, val pinned: Boolean? = null, val muted: Boolean? = null)
