package app.channel.ui

import android.content.Context
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.messaging.ui.LoadingSpinnerView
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
    val sendRecordingButton: View
)

/** The message input; its hint names the chat partner. */
class ChatPartnerView(context: Context) : AppCompatEditText(context) {
    fun setChatPartnerName(name: String?) {
        hint = context.getString(R.string.messaging_write_to, name)
    }
}
