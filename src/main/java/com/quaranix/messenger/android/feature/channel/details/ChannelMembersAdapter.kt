/*
 * Binds paged channel members to rows inflated from item_channel_member. Each row shows a name and
 * an admin badge and reports taps through the constructor's callback, while MembersDiff lets page
 * updates rebind only the rows that changed.
 */
package com.quaranix.messenger.android.feature.channel.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import model.ChannelMember

/** The rows of a channel's members: the name, marked when the member is an admin; a tap hands the member on. */
class ChannelMembersAdapter(private val onMemberClicked: (ChannelMember) -> Unit) :
    PagedListAdapter<ChannelMember, RecyclerView.ViewHolder>(MembersDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_channel_member, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Paging gives null for a placeholder that has not loaded yet; such a row keeps whatever
        // its view showed before.
        val member = getItem(position) ?: return
        holder.itemView.findViewById<TextView>(R.id.channelMemberName).text = member.contact.name
        // GONE rather than INVISIBLE, so the badge takes no room on non-admin rows.
        holder.itemView.findViewById<View>(R.id.channelMemberAdmin).visibility = if (member.admin) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onMemberClicked(member) }
    }

    private object MembersDiff : DiffUtil.ItemCallback<ChannelMember>() {
        /**
         * Members are the same row when their contact ids match. A changed name or admin flag then
         * rebinds that row in place.
         */
        override fun areItemsTheSame(oldItem: ChannelMember, newItem: ChannelMember) = oldItem.contact.id == newItem.contact.id
        override fun areContentsTheSame(oldItem: ChannelMember, newItem: ChannelMember) = oldItem == newItem
    }
}
