package session

import io.reactivex.functions.Consumer

/** After the server ended the session: clears the user's data, with the offline hint if asked. */
class LogoutSuccessHandler(private val logoutManager: LogoutManager, private val fileNotificationStatus: Boolean) : Consumer<Unit> {
    override fun accept(result: Unit) = logoutManager.clearUserData(fileNotificationStatus)
}
