package pagedetail

/** A page's screen: taking part in the page's news subscribes the user to it. */
interface PageDetailListener {
    fun ensureSubscribed()
}
