/*
 * Message row whose content sits in a full-width LinearLayout bubble. It stretches itself and its
 * bubble to match the parent once it is attached, and redraws the bubble background on every
 * alignment change.
 */
package app.messaging.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quaranix.blockhouse.engage.android.R
import message.MessageAlignment
import model.MessageAuthor

abstract class LinearMessageView(
        context: Context,
        attrs: AttributeSet?,
        onAvatarClicked: (MessageAuthor) -> Unit,
        onLinkClicked: (String) -> Unit
) : AbstractMessageView<LinearLayout>(context, attrs, onAvatarClicked, onLinkClicked) {

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Layout params are assigned by the parent when the view is added, so they are widened
        // here rather than in the constructor.
        layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        messageBubble.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override var alignment: MessageAlignment
        get() = super.alignment
        set(value) {
            super.alignment = value
            // beginningOf and endOf are read at this moment; bindMessage sets them before
            // alignment, so the shape matches the row, but a later change to only beginningOf or
            // endOf does not redraw the bubble.
            messageBubble.background = createBubbleBackground(value, beginningOf, endOf,
                    R.color.other_message_with_attachment_bubble_background_color,
                    R.color.other_message_with_attachment_bubble_border_color)
        }
}
