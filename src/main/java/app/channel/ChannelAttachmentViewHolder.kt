/*
 * Binds a chat row that shows a file attachment. The base bind renders the message, and then this
 * holder wires the row's tap to open the file and its button to either resend or download it. A
 * NotDelivered message gets the resend button. Any other message gets the download button and
 * starts observing the file's transfer state from FileTransferManager. Each bind first detaches
 * the observer from the previous state, so a recycled row stops following its old file.
 */
package app.channel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.channel.ui.AttachmentClickListener
import app.channel.ui.AvatarClickHandler
import app.channel.ui.MessageClickHandler
import app.channel.ui.MessageViewHolder
import app.channeldetails.LinkMessageClickedHandler
import app.files.FileTransferManager
import app.messages.MessageItem
import app.messaging.ui.AttachmentView
import app.observers.LiveDataObserver
import app.time.TimeRenderer
import app.transfer.TransferTracker
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import message.DeliveryState

/**
 * A chat row of a file: a tap opens it; its button downloads the file, or sends the message again that the server
 * refused. While bound it follows the file's transfer.
 */
class ChannelAttachmentViewHolder(
    context: Context,
    onAvatarClicked: AvatarClickHandler,
    onLinkClicked: LinkMessageClickedHandler,
    private val listener: AttachmentClickListener,
    private val fileTransferManager: FileTransferManager,
    private val lifecycleOwner: LifecycleOwner,
    timeRenderer: TimeRenderer,
    channelType: ChannelType
) : MessageViewHolder<AttachmentView>(context, MessageClickHandler(onAvatarClicked, onLinkClicked, ::AttachmentView), timeRenderer, channelType) {

    /**
     * The state being observed for the bound attachment, kept so that the next bind can detach the
     * observer from it.
     */
    private var transferState: LiveData<TransferTracker.State>? = null
    private val observer = LiveDataObserver(this)

    override fun bind(item: MessageItem?) {
        super.bind(item)
        // This runs before the null checks, so a null item or an item without an attachment still
        // stops following the old file.
        transferState?.removeObserver(observer)
        val attachment = item?.attachment ?: return
        view.setAttachment(attachment)
        view.setOnClickListener { listener.onOpenAttachmentClicked(attachment) }
        // In the resend branch no transfer state is observed.
        if (item.deliveryState == DeliveryState.NotDelivered) {
            view.showResend()
            view.downloadButton.setOnClickListener { listener.onResendAttachmentClicked(attachment) }
        } else {
            // Observation is tied to lifecycleOwner, so LiveData also stops it when that owner is
            // destroyed.
            transferState = fileTransferManager.stateOf(attachment).apply { observe(lifecycleOwner, observer) }
            view.downloadButton.setOnClickListener { listener.onDownloadAttachmentClicked(attachment) }
        }
    }
}
