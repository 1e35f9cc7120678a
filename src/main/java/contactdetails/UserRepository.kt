package contactdetails

import storage.SharedPrefsStorage
import dao.ContactDao

/** Who the signed-in user is: their id, and their name as links to profiles use it (the slug). */
class UserRepository(private val storage: SharedPrefsStorage, private val contactDao: ContactDao) {

    fun currentUserId(): String = storage.currentUserId()

    fun currentUserName(): String? = contactDao.getContact(currentUserId())?.slug
}
