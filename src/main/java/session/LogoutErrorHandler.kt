package session

import io.reactivex.functions.Consumer

/**
 * When the server could not end the session: clears the user's data all the same if the caller
 * asked to remove the stored token anyway; otherwise the user stays signed in. The error goes on
 * to the caller.
 */
class LogoutErrorHandler(
    private val removeRememberTokenStatus: Boolean,
    private val logoutManager: LogoutManager,
    private val fileNotificationStatus: Boolean
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        if (removeRememberTokenStatus) logoutManager.clearUserData(fileNotificationStatus)
    }
}
