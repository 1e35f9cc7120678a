/*
 * Shows paged communities as rows of name and description, and reports taps through a LiveData.
 * Each view holder gets its click listener once, when it is created, and reads the tapped item by
 * its adapter position at the moment of the tap. Binding only fills the two text views. The diff
 * callback matches rows by id and redraws a row when its community is not equal to the new one.
 */
package app.communities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.Community
import com.quaranix.messenger.android.util.BasePagedListAdapter

/** Rows of communities: name and description; [clicks] tells the tapped one. */
class CommunitiesAdapter(owner: LifecycleOwner) : BasePagedListAdapter<Community>(DIFF, owner) {

    val clicks = MutableLiveData<Community?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_community, parent, false)) {}
        // Reads the position at tap time rather than at creation, so a recycled holder reports the
        // item it now shows.
        setItemClickListener(holder) { clicks.value = getItem(holder.adapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val community = getItem(position)
        // A null item blanks both texts.
        holder.itemView.findViewById<TextView>(R.id.communityItemName).text = community?.name
        holder.itemView.findViewById<TextView>(R.id.communityItemDescription).text = community?.description
    }

    private object DIFF : DiffUtil.ItemCallback<Community>() {
        override fun areItemsTheSame(oldItem: Community, newItem: Community) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Community, newItem: Community) = oldItem == newItem
    }
}
