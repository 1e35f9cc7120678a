package app.channel.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.repository.ChannelUpdateManager
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.Attachment
import org.jetbrains.anko.dimen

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

/** The files picked to go with the next message, by name. */
class AttachmentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<Attachment> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].name
    }
}
