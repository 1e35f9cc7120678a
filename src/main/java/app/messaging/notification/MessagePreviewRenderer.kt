/*
 * Builds the one-line preview shown for a conversation's last message. Deleted messages get a
 * fixed outgoing or incoming string. Otherwise an author prefix is worked out first. A message
 * with an attachment then becomes a spannable with a paperclip icon drawn over a placeholder
 * token, and any other message goes through NotificationTextRenderer.
 */
package app.messaging.notification

import android.app.Application
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.quaranix.blockhouse.engage.android.R
import contacts.ContactUtils
import model.LastMessagePreview
import model.MessageAuthor
import org.jetbrains.anko.dip

/**
 * Generates a text preview of a message.
 */
class MessagePreviewRenderer(
    private val baseRenderer: NotificationTextRenderer,
    private val application: Application,
    private val contactUtils: ContactUtils
) {

    /**
     * Generates a text preview of a message
     *
     * @param message The message to preview
     * @param author The message's author, if known. If `null` and the message is not the current user's, no author
     * prefix is added
     */
    fun buildPreview(message: LastMessagePreview, author: MessageAuthor?): CharSequence? {
        if (message.isDeleted) {
            // Deleted messages skip the author prefix and attachment handling; only whether the
            // sender is the current user picks the string.
            if (contactUtils.isCurrentUser(message.senderId)) return application.getString(R.string.messaging_outgoing_deleted_message)
            return application.getString(R.string.messaging_incoming_deleted_message)
        }

        // The current user is always labelled with shared_you, whatever author holds; anyone else
        // gets their name plus colon_with_space, or nothing when the author or its name is null or
        // blank.
        val authorName: String = when {
            contactUtils.isCurrentUser(message.senderId) -> {
                "${application.getString(R.string.shared_you)}${application.getString(R.string.colon_with_space)}"
            }
            author == null -> {
                ""
            }
            else -> {
                author.name
                    ?.run {
                        when {
                            isBlank() -> ""
                            else -> "$this${application.getString(R.string.colon_with_space)}"
                        }
                    }
                    ?: ""
            }
        }
        if (message.hasAttachment == true) {
            val paperClip = ContextCompat.getDrawable(application, R.drawable.paperclip)

            // Blank or missing text falls back to shared_attachment, so the icon is always
            // followed by words.
            val text = message.text?.takeIf { it.isNotBlank() } ?: application.getString(R.string.shared_attachment)
            val previewText = "$authorName:paperclip: $text"
            // With prefix "Ann: " the token starts at index 5, so the span covers 5 to 16, the 11
            // characters of ":paperclip:".
            val imgStartIndex = previewText.indexOf(":paperclip:")

            return SpannableStringBuilder(previewText).apply {
                // If the drawable can't be loaded the literal token stays visible; otherwise it
                // needs 12dp bounds before ImageSpan can draw it.
                paperClip?.apply {
                    val size = application.dip(12)
                    setBounds(0, 0, size, size)
                    setSpan(ImageSpan(paperClip, ImageSpan.ALIGN_BASELINE), imgStartIndex, imgStartIndex + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        return baseRenderer
            .renderNotificationText(message)
            .run {
                when (message.notificationType) {
                    // Only plain messages get the author prefix; notification texts such as joins
                    // or name changes are returned as rendered, and a null rendering stays null.
                    null -> this?.let { "$authorName$it" }
                    else -> this
                }
            }
    }
}
