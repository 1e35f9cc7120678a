package widgets

/** What a homepage widget has loaded. */
sealed class PollWidgetState {

    /** A user-profile widget's user. */
    class UserProfile(
        @JvmField val email: String?,
        @JvmField val phone: String?,
        @JvmField val department: String?
    ) : PollWidgetState()
}
