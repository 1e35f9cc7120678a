package app.util

import com.quaranix.messenger.android.io.persistence.data.Contact

/** Facts about contacts that decide what the chats may do. */
class ContactHelper {

    /** A blocked contact's status is BLOCKED; no one can chat with them. */
    fun isBlocked(contact: Contact?): Boolean = contact?.status == BLOCKED

    companion object {
        const val BLOCKED = "BLOCKED"
    }
}
