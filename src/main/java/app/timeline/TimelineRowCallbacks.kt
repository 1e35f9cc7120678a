package app.timeline

/** The create row's file button. */
interface TimelineOpenFilePickerHandler {
    fun onOpenFilePickerClicked()
}

/** The create row's image button. */
interface TimelineOpenImagePickerHandler {
    fun onOpenImagePickerClicked()
}
