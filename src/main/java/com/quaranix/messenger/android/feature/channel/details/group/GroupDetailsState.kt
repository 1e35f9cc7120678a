package com.quaranix.messenger.android.feature.channel.details.group

/** Where a change to a group's details stands; observers rely on this order. */
enum class GroupDetailsState { SAVING, SAVED, FAILED }
