package app.channel.ui

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Chronometer
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.recyclerview.widget.RecyclerView
import app.messaging.ui.LoadingSpinnerView
import app.messaging.ui.visible
import com.quaranix.blockhouse.engage.android.R

/** The chat screen's views, set while app.toolbar.bindChannel builds them. */
class ToolbarViews {
    lateinit var title: TextView
    lateinit var subtitle: TextView
    internal lateinit var loadingIndicator: LoadingSpinnerView
    lateinit var rootView: View
    lateinit var messagesListView: RecyclerView
    lateinit var attachmentsList: RecyclerView
    lateinit var quickToBottomButton: View
    lateinit var inputs: InputViews

    val titleView get() = title
    val subtitleView get() = subtitle
    val messageInput: View get() = inputs.messageInputView
    val chatPartnerView get() = inputs.messageInputView

    fun root() = rootView

    fun messagesList() = messagesListView

    fun inputViews() = inputs
}

/** The input bar (text, send, record) and the bar shown while a voice message records. */
class InputViews(
    val inputLayout: View,
    val messageInputView: ChatPartnerView,
    val sendButton: View,
    val startRecordingButton: View,
    val recordingLayout: View,
    val recordingTimeCounter: Chronometer,
    val cancelRecordingButton: View,
    val sendRecordingButton: View,
    val attachButton: View
) {
    /** Shows send, or record when there is nothing to send. */
    fun showSend(show: Boolean) {
        sendButton.visible = show
        startRecordingButton.visible = !show
    }
}

/** The message input; its hint names the chat partner. Content that the keyboard inserts, such as a picture, goes to onUriPicked. */
class ChatPartnerView(context: Context) : AppCompatEditText(context) {
    var onUriPicked: (Uri) -> Unit = {}

    fun setChatPartnerName(name: String?) {
        hint = context.getString(R.string.messaging_write_to, name)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("*/*"))
        return InputConnectionCompat.createWrapper(connection, outAttrs) { content, _, _ ->
            content.requestPermission()
            onUriPicked(content.contentUri)
            true
        }
    }
}
