package app.messaging.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.bindings.MessageViewBinding
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.util.BubbleShape
import com.google.android.material.textview.MaterialTextView
import extensions.createBubble
import extensions.resolveColor
import image.ImageLoader
import message.DeliveryState
import message.GroupPosition
import message.MessageAlignment
import model.MessageAuthor
import org.jetbrains.anko.dip
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Base row for a chat message. Each setter below restyles the inflated children as soon as it is
 * assigned, so the row reflects the latest value of each property.
 */
internal abstract class AbstractMessageView<out T : View>(
        context: Context,
        attrs: AttributeSet?,
        var onAvatarClicked: (MessageAuthor) -> Unit,
        var onLinkClicked: (String) -> Unit
) : ConstraintLayout(context, attrs), KoinComponent {

    val imageLoader: ImageLoader by inject()
    /**
     * The binding is inflated and attached to this view during construction, so every setter can
     * reach its children from the start.
     */
    private val binding: MessageViewBinding = MessageViewBinding.inflate(LayoutInflater.from(context), this, true)

    var content: ConstraintLayout = binding.root
    var messageBubble: LinearLayout = binding.messageBubble

    var deliveryState: DeliveryState = DeliveryState.Sending
        set(status) {
            val textInfoView: MaterialTextView = findViewById(R.id.textInfo)
            // Only these three states restyle the label. Any other state is still stored but
            // leaves the previous text, colour and icon in place.
            when (status) {
                is DeliveryState.Sending -> {
                    textInfoView.setText(R.string.messaging_sending)
                    textInfoView.setTextColor(textInfoView.context.resolveColor(R.color.tertiary_text_color))
                    textInfoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_access_time, 0, 0, 0)
                }
                is DeliveryState.NotDelivered -> {
                    // Quantity 1 selects the singular form of the plural resource.
                    textInfoView.text = textInfoView.resources.getQuantityString(R.plurals.messaging_not_delivered, 1)
                    textInfoView.setTextColor(textInfoView.context.resolveColor(R.color.coyo_red))
                    textInfoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0)
                }
                is DeliveryState.Failed -> {
                    textInfoView.text = status.message
                    textInfoView.setTextColor(textInfoView.context.resolveColor(R.color.tertiary_text_color))
                    // The icon is cleared so one left over from Sending or NotDelivered does not
                    // stay next to the failure text.
                    textInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                else -> Unit
            }
            field = status
        }

    var beginningOf: GroupPosition = GroupPosition.AuthorAndStatus
        set(value) {
            field = value
            // Name visibility depends on three properties, and each of their setters recomputes
            // it, so they can be assigned in any order.
            binding.userName.visibility = userNameVisibility
        }

    var endOf: GroupPosition = GroupPosition.AuthorAndStatus
        set(value) {
            field = value
            val textInfoView: TextView = findViewById<MaterialTextView>(R.id.textInfo)
            // The status line is hidden only for None. Both other positions show it.
            textInfoView.visibility = when (value) {
                GroupPosition.AuthorAndStatus, GroupPosition.Status -> View.VISIBLE
                GroupPosition.None -> View.GONE
            }
        }

    open var alignment: MessageAlignment = MessageAlignment.LEFT
        set(value) {
            field = value
            binding.userName.visibility = userNameVisibility

            // The set is cloned from the current layout so other constraints are kept. A bias of 0
            // pins the content and status to the start, and a bias of 1 pins them to the end.
            ConstraintSet().apply {
                clone(binding.rootContainer)
                setHorizontalBias(binding.contentLayout.id, if (alignment == MessageAlignment.LEFT) 0f else 1f)
                setHorizontalBias(findViewById<MaterialTextView>(R.id.textInfo).id, if (alignment == MessageAlignment.LEFT) 0f else 1f)
                applyTo(binding.rootContainer)
            }

            binding.contentLayout.gravity = if (alignment == MessageAlignment.LEFT) Gravity.START else Gravity.END
            // INVISIBLE keeps the avatar's slot in the layout. This setter can make the avatar
            // visible again after the contact setter hid it, so assign alignment before contact.
            binding.avatar.root.visibility = if (alignment == MessageAlignment.LEFT) View.VISIBLE else View.INVISIBLE
        }

    /**
     * The name is shown only when it is enabled, the row opens its group with AuthorAndStatus, and
     * the row is left-aligned.
     */
    private val userNameVisibility: Int
        get() {
            return if (userNameVisibilityEnabled
                    && beginningOf == GroupPosition.AuthorAndStatus
                    && alignment == MessageAlignment.LEFT
            ) View.VISIBLE else View.GONE
        }

    var userNameVisibilityEnabled = false
        set(value) {
            field = value
            binding.userName.visibility = userNameVisibility
        }

    var contact: MessageAuthor? = null
        set(value) {
            field = value
            // A null contact leaves the name, colour and avatar as they were.
            value?.let {
                // The avatar is loaded only when this row ends its group with AuthorAndStatus.
                // This reads endOf at assignment time, so set endOf before contact.
                if (endOf == GroupPosition.AuthorAndStatus) {
                    imageLoader.loadAvatar(value, binding.avatar.avatarImage, binding.avatar.avatarPlaceholder)
                } else {
                    binding.avatar.root.visibility = View.INVISIBLE
                }
                binding.userName.text = value.displayName
                // A null or blank colour keeps the current text colour. Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                if (!value.color.isNullOrBlank()) {
                    binding.userName.setTextColor(Color.parseColor(value.color))
                }
            }
        }

    /**
     * This is 0 until the first layout pass has measured the content.
     */
    val maxContentWidth: Int
        get() = binding.contentLayout.width

    /**
     * 2 × 10 dp, converted to pixels for the current density.
     */
    val minContentWidth: Int
        get() = 2 * dip(10)
    /**
     * Computed once at construction, so it is 40 dp in pixels.
     */
    val minContentHeight = 2 * minContentWidth

    fun setItemHighlighted(isHighlighted: Boolean) {
        binding.messageHighlight.visibility = if (isHighlighted) View.VISIBLE else View.GONE
    }

    // Picks the bubble shape from the message's position within its group and its side.
    fun createBubbleBackground(
            alignment: MessageAlignment,
            beginningOf: GroupPosition,
            endOf: GroupPosition,
            color: Int,
            stroke: Int? = null,
            hasStroke: Boolean = false
    ): BubbleDrawable {
        // A row with None at both ends sits in the middle of a run. A row with None only at its
        // beginning closes the run (END), and a row with None only at its end opens it (START).
        // Any other combination is a lone bubble (SINGLE).
        return when {
            beginningOf == GroupPosition.None && endOf == GroupPosition.None -> {
                if (alignment == MessageAlignment.LEFT)
                    context.createBubble(BubbleShape.LEFT_IN_BETWEEN, color, stroke, hasStroke)
                else
                    context.createBubble(BubbleShape.RIGHT_IN_BETWEEN, color, stroke, hasStroke)
            }
            beginningOf == GroupPosition.None && endOf != GroupPosition.None -> {
                if (alignment == MessageAlignment.LEFT)
                    context.createBubble(BubbleShape.LEFT_END, color, stroke, hasStroke)
                else
                    context.createBubble(BubbleShape.RIGHT_END, color, stroke, hasStroke)
            }
            beginningOf != GroupPosition.None && endOf == GroupPosition.None -> {
                if (alignment == MessageAlignment.LEFT)
                    context.createBubble(BubbleShape.LEFT_START, color, stroke, hasStroke)
                else
                    context.createBubble(BubbleShape.RIGHT_START, color, stroke, hasStroke)
            }
            else -> {
                if (alignment == MessageAlignment.LEFT)
                    context.createBubble(BubbleShape.LEFT_SINGLE, color, stroke, hasStroke)
                else
                    context.createBubble(BubbleShape.RIGHT_SINGLE, color, stroke, hasStroke)
            }
        }
    }
}
