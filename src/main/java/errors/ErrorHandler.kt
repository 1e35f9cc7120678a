package errors

import android.app.Activity
import android.util.Log
import dialogs.ErrorDialogs

/**
 * Reports errors: logs each one and, when it belongs to a screen, shows its message there. The
 * same message is not shown twice in a row until the handler is reset. The app's shared handler
 * finds its screen when an error comes, the one in front, and shows it there from any thread.
 */
class ErrorHandler(activity: Activity? = null, private val screen: () -> Activity? = { activity }) {

    private var lastMessage: String? = null

    fun handleError(t: Throwable) {
        Log.w("ErrorHandler", t)
        val message = t.message ?: t.toString()
        val activity = screen()
        if (activity != null && !activity.isFinishing && message != lastMessage) {
            activity.runOnUiThread { ErrorDialogs.showError(activity, message) }
        }
        lastMessage = message
    }

    fun handle(e: Exception) = handleError(e)

    /** Forgets the last message, e.g. after a logout or a change of domain. */
    fun reset() {
        lastMessage = null
    }

    fun clear() = reset()
}
