/*
 * Builds the chat screen in code with Anko and wires its input bar to the activity. Each built
 * view is stored in the ToolbarViews receiver. The list managers, adapters, decorator, pickers and
 * callbacks come from the activity and are read while building. The layout is built first and the
 * listeners are set after it, because they reach the views through inputs, which the builder
 * assigns as its last step.
 */
package app.toolbar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.RelativeLayout
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.channel.ui.ChatPartnerView
import app.channel.ui.InputViews
import app.channel.ui.MessagesActivity
import app.channel.ui.ToolbarViews
import app.messaging.ui.visible
import channel.ToolbarInit
import com.quaranix.blockhouse.engage.android.R
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import toolbar.BorderedToolbar

/**
 * Builds the chat screen as the activity's content and keeps its views here: the toolbar, the
 * messages with the button back to the latest one, the picked files, and the input bar, which
 * picks files, and sends the typed text and picked files or, with nothing to send, records a voice message.
 */
fun ToolbarViews.bindChannel(activity: MessagesActivity) {
    // The top-level layout built through this context reaches addView, which makes it the
    // activity's content view instead of adding it to a parent.
    val ui = object : AnkoContext<MessagesActivity> {
        override val ctx: Context = activity
        override val owner = activity
        override fun addView(view: View, params: ViewGroup.LayoutParams?) = activity.setContentView(view)
    }
    // Inside the builder lambdas this refers to the layout being built, so the receiver is kept
    // here for ToolbarInit and for the assignments below.
    val views = this
    rootView = ui.verticalLayout {
        // Toolbar 56dp tall with the app bar overlay theme; ToolbarInit(ui, views) runs as its
        // init block.
        ankoView({ BorderedToolbar(it) }, R.style.AppTheme_AppBarOverlay, ToolbarInit(ui, views)).lparams(matchParent, dip(56))
        // This wraps the message list and the jump button. It has height 0 and weight 1, so it
        // takes whatever height the toolbar, picked-files list and bars leave over.
        relativeLayout {
            messagesListView = recyclerView {
                layoutManager = activity.messagesLayoutManager
                adapter = activity.messageContactAdapter
                addItemDecoration(activity.messageDecorator)
            }.lparams(matchParent, matchParent)
            // Starts hidden and floats over the list's bottom end corner.
            quickToBottomButton = textView {
                setText(R.string.messaging_to_latest)
                backgroundColorResource = R.color.action_color
                textColorResource = android.R.color.white
                setPadding(dip(12), dip(8), dip(12), dip(8))
                visible = false
            }.lparams {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.ALIGN_PARENT_END)
                margin = dip(16)
            }
        }.lparams(matchParent, 0) { weight = 1f }
        // The picked-files strip starts hidden and is only as tall as its content.
        attachmentsList = recyclerView {
            layoutManager = activity.attachmentsLayoutManager
            adapter = activity.attachmentsAdapter
            visible = false
        }.lparams(matchParent, wrapContent)
        // These are declared outside the bars' builders so each builder can assign them and
        // InputViews can receive them once both bars exist.
        lateinit var input: ChatPartnerView
        lateinit var send: Button
        lateinit var record: Button
        lateinit var attach: Button
        // Attach, then the text field, whose width 0 and weight 1 let it fill the space between
        // the buttons. Send starts hidden beside record.
        val inputLayout = linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            attach = ankoView({ Button(it) }, 0) { setText(R.string.messaging_attach) }
            input = ankoView({ ChatPartnerView(it) }, 0) { setHint(R.string.messaging_write_message) }.lparams(0, wrapContent) { weight = 1f }
            send = ankoView({ Button(it) }, 0) { setText(R.string.messaging_send); visible = false }
            record = ankoView({ Button(it) }, 0) { setText(R.string.messaging_record) }
        }.lparams(matchParent, wrapContent)
        lateinit var counter: Chronometer
        lateinit var cancelRecording: Button
        lateinit var sendRecording: Button
        // The recording bar starts hidden; its chronometer fills the width before the cancel and
        // send buttons.
        val recordingLayout = linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            visible = false
            counter = ankoView({ Chronometer(it) }, 0) {}.lparams(0, wrapContent) { weight = 1f }
            cancelRecording = ankoView({ Button(it) }, 0) { setText(R.string.shared_cancel) }
            sendRecording = ankoView({ Button(it) }, 0) { setText(R.string.messaging_send) }
        }.lparams(matchParent, wrapContent)
        // This runs as the builder's last step, after every view it takes has been created.
        inputs = InputViews(inputLayout, input, send, record, recordingLayout, counter, cancelRecording, sendRecording, attach)
    }
    inputs.messageInputView.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Passes whether there is anything to send: "  " with no picked files gives false, and
        // "hi" or any picked file gives true.
        override fun afterTextChanged(text: Editable?) = inputs.showSend(!text.isNullOrBlank() || activity.attachmentsAdapter.items.isNotEmpty())
    })
    inputs.messageInputView.onUriPicked = activity.onUriPicked
    // The popup's item ids are indexes into pickers, so the order of the list is the menu's order.
    // For example, choosing the third item, id 2, runs onTakePhotoRequest.
    inputs.attachButton.setOnClickListener { button ->
        val pickers = listOf(R.string.messaging_attach_media to activity.onPickMediaRequest,
            R.string.messaging_attach_file to activity.onPickFileRequest, R.string.messaging_attach_photo to activity.onTakePhotoRequest)
        PopupMenu(activity, button).apply {
            pickers.forEachIndexed { index, (title, _) -> menu.add(0, index, index, title) }
            setOnMenuItemClickListener { item -> pickers[item.itemId].second(); true }
            show()
        }
    }
    inputs.sendButton.setOnClickListener {
        val text = inputs.messageInputView.text.toString().trim()
        // Sends the trimmed text from the view model's coroutine scope.
        activity.viewModel.launch { activity.viewModel.sendMessage(activity.channelId, null, text, false) }
    }
    inputs.startRecordingButton.setOnClickListener { activity.onRecordAudioPermissionRequest() }
    // Cancel and send both go through onRecordingToggled: true for cancel, false for send.
    inputs.cancelRecordingButton.setOnClickListener { activity.onRecordingToggled(true) }
    inputs.sendRecordingButton.setOnClickListener { activity.onRecordingToggled(false) }
}
