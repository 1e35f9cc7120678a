package app.home.feeds

import storage.SharedPrefsStorage

/** The signed-in user as the feeds see it. */
class FeedsSession(private val storage: SharedPrefsStorage) {

    val user = User()

    inner class User {
        private val permissions get() = storage.prefs.getStringSet("permissions_${storage.getUserId()}")

        /** What the server allows the user, as of the feeds' last load. */
        fun permissions(): Set<String> = permissions.get()

        fun setPermissions(value: Collection<String>) = permissions.set(value.toSet())
    }
}
