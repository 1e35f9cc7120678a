package com.quaranix.messenger.android.io.persistence.data

/** A page of the workspace (a team's or a topic's news) and the signed-in user's subscription to it. */
data class Page(
    val id: String?,
    val name: String?,
    val isPublic: Boolean,
    val subscriberCount: Int,
    val subscribed: Boolean,
    /** The server subscribed the user when they took part in the page's news. */
    val autoSubscribed: Boolean
) {
    companion object {
        /** No page, e.g. before it has loaded. */
        val EMPTY = Page(null, null, false, 0, false, false)
    }
}
