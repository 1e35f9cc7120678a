package com.quaranix.messenger.android.feature.channel.details

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.messaging.ui.AppBarContainer
import app.messaging.ui.ChannelDetailsView
import app.repository.MessageRepository
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R
import org.jetbrains.anko.dip
import org.koin.android.ext.android.inject

/** A channel's details (extra channelId): its name and its members. */
class ChannelDetailsActivity : BaseActivity() {

    private val repository: MessageRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val details = ChannelDetailsView(this)
        val appBar = AppBarContainer(this) {
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { finish() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(appBar)
            addView(details)
        })
        val members = MembersAdapter()
        details.membersListView.adapter = members
        repository.channel(intent.getStringExtra("channelId").orEmpty()).observe(this) { channel ->
            appBar.toolbar.title = channel?.channel?.name
            members.names = channel?.contacts.orEmpty().map { it.name.orEmpty() }
        }
    }

    private class MembersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var names: List<String> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = names.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply { setPadding(dip(16), dip(12), dip(16), dip(12)) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = names[position]
        }
    }
}
