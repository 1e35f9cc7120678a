package app.clicklock

/** Keeps a list from taking a second click while the screen of the first is opening. */
class ClickLock {

    var isLocked = false

    fun release() {
        isLocked = false
    }
}
