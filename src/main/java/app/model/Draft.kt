package app.model

/** The text of a message that was not sent yet. */
data class Draft(val message: String)
