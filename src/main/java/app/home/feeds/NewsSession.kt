package app.home.feeds

import com.quaranix.messenger.android.di.serverUrl
import storage.SharedPrefsStorage

/** The signed-in user and the workspace's server, as a news article's observers use them. */
class NewsSession(private val storage: SharedPrefsStorage) {
    fun id(): String = storage.getUserId()

    fun host(): String = serverUrl(storage).let { if (it.port() == 443) it.host() else "${it.host()}:${it.port()}" }
}
