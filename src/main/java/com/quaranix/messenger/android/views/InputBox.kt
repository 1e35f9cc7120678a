package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.quaranix.blockhouse.engage.android.R

/** A text field with a send button. Sending passes the trimmed text on, unless it is empty. */
class InputBox(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val input = EditText(context).apply { setHint(R.string.input_box_hint) }

    val sendButton = Button(context).apply { setText(R.string.input_box_send) }

    /** Gets the text and whether it is sent with credits, which this box never asks for. */
    var onSend: ((String, Boolean) -> Unit)? = null

    init {
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(sendButton)
        sendButton.setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) onSend?.invoke(text, false)
        }
    }

    fun clear() = input.text.clear()
}
