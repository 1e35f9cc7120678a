package app.channel.ui

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.messaging.ui.visible
import app.model.FileUpload
import app.repository.ChannelUpdateManager
import app.transfer.TransferTracker
import attachment.AttachmentIcons
import com.quaranix.blockhouse.engage.android.R
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

/** Spaces the chat's rows: each ends with the margin between two messages. */
class MessageDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, view.dimen(R.dimen.bottom_margin_message_to_message))
    }
}

class ScrollHelper

class PermissionChecker

class BindingHolder

/** The chat partner's presence; the server tells none. */
class PresenceTracker {
    fun start() {}
}

/** Makes the chat's toolbar the screen's action bar, which shows its own title views. */
class NavigationHelper(private val activity: AppCompatActivity) {
    fun setUpToolbar(toolbar: Toolbar) {
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
    }
}

/** The app's services that the chat's views reach. */
class AppComponent(val channelUpdateManager: ChannelUpdateManager)

/**
 * The files picked to go with the next message, each with its icon and name (a tap previews it), Cancel while it
 * uploads, Upload when that failed or was cancelled, and Remove once it no longer uploads.
 */
class AttachmentsAdapter(private val listener: AttachmentClickListener) : RecyclerView.Adapter<AttachmentsAdapter.Holder>() {
    var items: List<FileUpload> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(context: Context) : RecyclerView.ViewHolder(LinearLayout(context)) {
        val name = TextView(context).apply {
            maxWidth = dip(160)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            compoundDrawablePadding = dip(4)
        }
        val action = Button(context)
        val remove = Button(context).apply { setText(R.string.messaging_remove_attachment) }

        init {
            (itemView as LinearLayout).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(name)
                addView(action)
                addView(remove)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent.context)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val upload = items[position]
        val attachment = upload.attachment
        holder.name.text = attachment.name
        holder.name.setCompoundDrawablesWithIntrinsicBounds(AttachmentIcons.iconOf(attachment), 0, 0, 0)
        holder.name.setOnClickListener { listener.onAttachmentPreviewClicked(attachment) }
        holder.action.visible = upload.state != TransferTracker.State.Completed
        holder.action.setText(if (upload.state == null) R.string.shared_cancel else R.string.messaging_upload)
        holder.action.setOnClickListener { if (upload.state == null) listener.onCancelAttachmentClicked(attachment) else listener.onUploadClicked(upload) }
        holder.remove.visible = upload.state != null
        holder.remove.setOnClickListener { listener.onRemoveAttachmentClicked(attachment) }
    }
}
