/*
 * Lists attachments as plain text rows: each row is the platform's simple_list_item_1 TextView
 * with the file-type icon at its start. A tap passes the attachment's url to the
 * LinkMessageClickedHandler. setPreviews replaces the list the adapter counts and binds from.
 */
package com.quaranix.messenger.android.feature.home.timeline.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.channeldetails.LinkMessageClickedHandler
import attachment.AttachmentIcons
import com.quaranix.messenger.android.io.persistence.data.Attachment
import image.ImageLoader

/** The files of a post or widget, one row each with the file's icon and name; a tap opens the file. */
@Suppress("UNUSED_PARAMETER")
class TimelineDetailsLinkAndAttachmentPreviewAdapter(
    imageLoader: ImageLoader,
    private val linkMessageClickedHandler: LinkMessageClickedHandler
) : RecyclerView.Adapter<TimelineDetailsLinkAndAttachmentPreviewAdapter.Row>() {

    private var previews = emptyList<Attachment>()

    fun setPreviews(previews: List<Attachment>) {
        this.previews = previews
    }

    override fun getItemCount() = previews.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val attachment = previews[position]
        (holder.itemView as TextView).apply {
            text = attachment.name
            setCompoundDrawablesRelativeWithIntrinsicBounds(AttachmentIcons.fileIconRes(attachment.type), 0, 0, 0)
            // The gap between icon and name equals the row's start padding.
            compoundDrawablePadding = paddingStart
        }
        // An attachment without a url ignores the tap.
        holder.itemView.setOnClickListener { attachment.url?.let(linkMessageClickedHandler::onLinkClicked) }
    }

    class Row(view: View) : RecyclerView.ViewHolder(view)
}
