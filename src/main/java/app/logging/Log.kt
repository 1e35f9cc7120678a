package app.logging

/** The app's log. */
object Log {
    fun w(message: String) = android.util.Log.w("Coyo", message)
}
