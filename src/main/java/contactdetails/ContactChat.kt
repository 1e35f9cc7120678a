package contactdetails

/** Opens the chat with the contact and closes their details. */
fun ContactDetailsViewModel.openChat() {
    navigator.startChat(userId, false)
    navigationEvent.value = Unit
}
