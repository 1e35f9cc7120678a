/*
 * Checks the text that the Koin-built renderer gives for a chat's last message by comparing the
 * string form of each buildPreview result. The signed-in user's id is stored first so that a
 * sender id can match it, and the attachment case also checks where its image span lies.
 */
package app.messaging.notification

import android.text.Spanned
import android.text.style.ImageSpan
import com.quaranix.messenger.android.io.model.NotificationType
import storage.SharedPrefsStorage
import model.LastMessagePreview
import model.MessageAuthor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/** The last message's preview for each kind of message, as Koin builds the renderer. */
@RunWith(RobolectricTestRunner::class)
class MessagePreviewRendererTest {

    /**
     * Resolved from Koin when the test class is constructed, so the container has to be running
     * before any test method starts.
     */
    private val renderer = get<MessagePreviewRenderer>(MessagePreviewRenderer::class.java)
    private val ben = MessageAuthor("u-ben", "Ben Weber")

    private fun preview(message: LastMessagePreview, author: MessageAuthor? = ben) =
        renderer.buildPreview(message, author).toString()

    @Test
    fun previewPerKindOfMessage() {
        // Must run before the previews: a message whose senderId equals this stored id is rendered
        // as the user's own.
        get<SharedPrefsStorage>(SharedPrefsStorage::class.java).setUserId("u-anna")

        assertEquals("Ben Weber: Hi", preview(LastMessagePreview(senderId = "u-ben", text = "Hi")))
        // With a null author the own-message prefix still appears, so this case is decided by
        // senderId alone.
        assertEquals("You: Hi", preview(LastMessagePreview(senderId = "u-anna", text = "Hi"), null))
        // A blank author name leaves the plain text with no prefix at all.
        assertEquals("Hi", preview(LastMessagePreview(senderId = "u-ben", text = "Hi"), MessageAuthor("u-ben", " ")))
        assertEquals("You deleted this message", preview(LastMessagePreview(isDeleted = true, senderId = "u-anna", text = "Hi")))
        assertEquals("This message was deleted", preview(LastMessagePreview(isDeleted = true, senderId = "u-ben", text = "Hi")))

        val attachment = renderer.buildPreview(LastMessagePreview(senderId = "u-ben", hasAttachment = true, text = " "), ben) as Spanned
        assertEquals("Ben Weber: :paperclip: Attachment", attachment.toString())
        val clip = attachment.getSpans(0, attachment.length, ImageSpan::class.java).single()
        // The 11-character prefix of name, colon and space puts the image span over the
        // 11-character emoji code, from 11 to 22.
        assertEquals(11 to 22, attachment.getSpanStart(clip) to attachment.getSpanEnd(clip))

        assertEquals("Clara Lang joined the chat",
            preview(LastMessagePreview(senderId = "u-clara", notificationType = NotificationType.MemberJoin, memberName = "Clara Lang")))
        assertEquals("Ben Weber renamed the chat to Sales", preview(LastMessagePreview(senderId = "u-ben",
            notificationType = NotificationType.NameChange, memberName = "Ben Weber", secondName = "Sales")))
        // An unknown notification type falls back to its raw name.
        assertEquals("ARCHIVED", preview(LastMessagePreview(notificationType = NotificationType.UnknownNotificationType("ARCHIVED"))))
    }
}
