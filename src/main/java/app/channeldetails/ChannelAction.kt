package app.channeldetails

/** What the details screen did to its channel: nothing yet, or the user left it. */
enum class ChannelAction { NONE, LEFT }
