package app.profile.click

/** Hands the links tapped in a rich-text widget to the widget's holder. */
class RichTextWebViewClientCallback(private val holder: RichTextViewHolder) : (String) -> Unit {

    override fun invoke(url: String) = holder.onLinkClicked(url)
}
