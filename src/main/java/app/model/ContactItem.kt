package app.model

/** A contact the chat points to, by id. */
data class ContactItem(val guid: String)
