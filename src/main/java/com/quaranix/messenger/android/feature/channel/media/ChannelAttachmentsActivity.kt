/*
 * Lists a channel's attachments. The message DAO's paged source for the channelId extra is mapped
 * to attachments, built into a LiveData of pages of 20 and observed through a LiveDataObserver
 * given this activity. FilesAdapter shows each attachment as an icon beside its name. A tap goes
 * through FileTransferManager and starts the file's view intent only once the manager reports it
 * downloaded.
 */
package com.quaranix.messenger.android.feature.channel.media

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachments.ChannelAttachmentsViewModel
import app.bindings.ActivityChannelAttachmentsBinding
import app.files.FileTransferManager
import app.observers.LiveDataObserver
import attachment.AttachmentIcons
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.data.Attachment
import org.jetbrains.anko.dip
import org.koin.android.ext.android.inject

/** The files sent in a channel (extra channelId), the newest first; a tap fetches one unless it is on the device, then opens it. */
class ChannelAttachmentsActivity : BaseActivity() {

    private val database: CoyoDatabase by inject()
    private val fileTransferManager: FileTransferManager by inject()
    private val adapter = FilesAdapter()

    /**
     * Gives code outside the activity the one adapter the RecyclerView uses, typed only as a paged
     * adapter of attachments.
     */
    fun attachmentsAdapter(): PagedListAdapter<Attachment, *> = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityChannelAttachmentsBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // Without a lifecycle owner, LiveData used in the layout's bindings would not update the
        // views.
        binding.lifecycleOwner = this
        // The view model is scoped to this activity, and its title is set again on every onCreate,
        // including after recreation.
        binding.setViewModel(ViewModelProvider(this).get(ChannelAttachmentsViewModel::class.java).apply {
            titleText.value = getString(R.string.messaging_channel_media)
        })
        binding.attachmentsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.attachmentsRecyclerView.adapter = adapter
        // A missing extra becomes an empty channel id. map keeps the source's paging and turns
        // each message row into its attachment.
        val files = database.messageDao().getAttachmentMessages(intent.getStringExtra("channelId").orEmpty()).map { it.attachment }
        // Pages of 20 items are loaded as the list is scrolled.
        LivePagedListBuilder(files, 20).build().observe(this, LiveDataObserver(this))
    }

    private inner class FilesAdapter : PagedListAdapter<Attachment, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Attachment>() {
        /**
         * Rows match by attachment id, and full equality decides whether a matched row is rebound.
         */
        override fun areItemsTheSame(oldItem: Attachment, newItem: Attachment) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Attachment, newItem: Attachment) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            setPadding(dip(16), dip(12), dip(16), dip(12))
            compoundDrawablePadding = dip(12)
        }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A placeholder not yet paged in is null and leaves the row as it was.
            val attachment = getItem(position) ?: return
            (holder.itemView as TextView).apply {
                text = attachment.name
                setCompoundDrawablesWithIntrinsicBounds(AttachmentIcons.iconOf(attachment), 0, 0, 0)
                setOnClickListener {
                    // The file opens only when the callback reports true; otherwise the tap does
                    // nothing more.
                    fileTransferManager.whenDownloaded(attachment, this@ChannelAttachmentsActivity) { downloaded ->
                        if (downloaded) startActivity(fileTransferManager.viewIntent(attachment))
                    }
                }
            }
        }
    }
}
