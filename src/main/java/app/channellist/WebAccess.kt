package app.channellist

/** How the user reaches the server: a session of the web app, or the app's own sign-in. */
enum class WebAccess {
    ACTIVE, DISABLED;

    val isActive get() = this == ACTIVE
    val isDisabled get() = this == DISABLED
}
