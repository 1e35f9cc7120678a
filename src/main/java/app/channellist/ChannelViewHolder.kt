package app.channellist

import android.graphics.PorterDuff
import android.view.View
import androidx.recyclerview.selection.SelectionTracker
import app.bindings.ChannelItemBinding
import app.messaging.notification.MessagePreviewRenderer
import app.messaging.ui.DayRenderer
import app.messaging.ui.ViewUtils
import dialogs.ErrorDialogs
import image.ImageLoader
import adapter.BaseViewHolder
import adapter.ListItem
import attachment.ImageContent
import attachment.TextContent
import com.bumptech.glide.request.RequestOptions
import com.quaranix.blockhouse.engage.android.R
import io.noties.markwon.Markwon
import model.LastMessagePreview
import org.joda.time.DateTime

/**
 * Binds one channel row; every view it sets is written on each branch that applies, so a recycled
 * holder shows none of the previous channel's state.
 */
class ChannelViewHolder constructor(
    private val itemChannelBinding: ChannelItemBinding,
    private val imageLoader: ImageLoader,
    private val dayRenderer: DayRenderer,
    private val messageRenderer: MessagePreviewRenderer,
    private val markwon: Markwon,
    private val selectionCheck: SelectionTracker<String>?
) : BaseViewHolder(itemChannelBinding.root) {

    private var item: ChannelItem? = null

    override fun bind(item: ListItem?) {
        // A null item skips binding and leaves the old views as they are; any other
        // non-ChannelItem type throws here.
        this.item = item as ChannelItem?
        this.item?.let {
            val binding = this.itemChannelBinding
            val channelContent = it.content
            // Image channels yield a null author, so their preview is built without one; text
            // channels pass their author on.
            val author = when (channelContent) {
                is ImageContent -> {
                    binding.avatar.apply {
                        imageLoader.load(
                            channelContent.image,
                            avatarImage,
                            avatarText
                        )
                    }
                    binding.title.text = channelContent.image.name
                    null
                }
                is TextContent -> {
                    binding.avatar.apply {
                        avatarImage?.let { avatarImageView ->
                            avatarImageView.setImageTintMode(PorterDuff.Mode.DST)
                            // Clears a recycled bitmap so it does not show while the placeholder
                            // loads.
                            avatarImageView.setImageBitmap(null)
                            imageLoader.glide.load(R.drawable.ic_group_avatar).apply(
                                RequestOptions().circleCrop().dontAnimate()
                            ).into(avatarImageView)
                            avatarImageView.visibility = View.VISIBLE
                            avatarText?.visibility = View.GONE
                        }
                    }

                    binding.title.text = it.content.channel.name
                    channelContent.author
                }
            }
            binding.apply {
                val timeFormatter = ViewUtils.timeFormatter
                pin.visibility = if (it.content.channel.pinned == true) View.VISIBLE else View.GONE
                mute.visibility = if (it.content.settings.muteMode == 1) View.VISIBLE else View.GONE
                val lastMessage = it.content.lastMessage
                timeText.let { timeTextView ->
                    if (!lastMessage.isPlainText && lastMessage == LastMessagePreview.EMPTY) {
                        subtitle.text = ""
                        timeText.text = ""
                        with(badge) {
                            text = ""
                            visibility = View.GONE
                        }
                    } else {
                        val date = DateTime(lastMessage.time)
                        // Today's entries show only a time via todayFormat; any other day uses
                        // otherFormat.
                        val now = DateTime().withTimeAtStartOfDay()
                        timeTextView.text = if (ErrorDialogs.isSameDay(
                                now, date
                            )
                        )
                            dayRenderer.todayFormat.format(date) else
                            dayRenderer.otherFormat.format(date)
                        with(badge) {
                            // Text is set even when the count is zero; the badge is hidden only by
                            // visibility.
                            text = it.content.unread.count.toString()
                            visibility =
                                if (it.content.unread.count > 0L) View.VISIBLE else View.GONE
                        }
                        // isPlainText previews render the preview string as Markdown; others use the
                        // preview unchanged.
                        subtitle.text =
                            if (lastMessage.isPlainText) markwon.toMarkdown(
                                messageRenderer.buildPreview(lastMessage, author).toString()
                            ) else messageRenderer.buildPreview(
                                lastMessage,
                                author
                            )
                    }
                }
            }
            // Without a tracker the row is never shown as selected.
            binding.root.isSelected = selectionCheck?.isSelected(it.id) ?: false
        }
    }
}
