package app.channeldetails

/**
 * Receives the URL of a link tapped in a message or widget text.
 */
interface LinkMessageClickedHandler {
    fun onLinkClicked(url: String)
}
