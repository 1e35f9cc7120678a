package app.timeline

/** The create row's file button. */
interface FilePickerListener {
    fun onPlaceholderItemPicked()
}

/** The create row's image button. */
interface CommentsSentCallback {
    fun onVisibilityChange(visibility: Int)
}
