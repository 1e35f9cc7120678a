package contacts

import storage.SharedPrefsStorage

/** Tells the signed-in user from other contacts. */
class ContactUtils(private val storage: SharedPrefsStorage) {

    fun isCurrentUser(contactId: String?) = contactId != null && contactId == storage.getUserId()
}
