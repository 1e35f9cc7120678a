package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import image.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timeline.SenderItemBuilder

/** The sender of a post or file: avatar (or initials) and name, with a spinner while it loads. */
class TimelineHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), KoinComponent {

    fun interface SenderClickListener {
        fun onSenderClicked(sender: SenderItemResponse)
    }

    private val imageLoader: ImageLoader by inject()

    init {
        inflate(context, R.layout.view_timeline_header, this)
    }

    fun stopLoading() {
        findViewById<View>(R.id.timelineHeaderProgressBar).visibility = View.GONE
        findViewById<View>(R.id.timelineHeaderAvatarInclude).visibility = View.VISIBLE
    }

    /** Shows the item's sender; a click on the name or on the avatar goes to its listener. */
    fun bind(item: SenderItemBuilder, nameListener: SenderClickListener, avatarListener: SenderClickListener) {
        val name = findViewById<TextView>(R.id.timelineHeaderName)
        name.text = item.senderName
        val sender = item.sender ?: return
        imageLoader.loadAvatar(sender.avatarUrl, item.senderName, null, findViewById<ImageView>(R.id.timelineHeaderAvatar),
            findViewById<TextView>(R.id.timelineHeaderInitials))
        name.setOnClickListener { nameListener.onSenderClicked(sender) }
        findViewById<View>(R.id.timelineHeaderAvatarInclude).setOnClickListener { avatarListener.onSenderClicked(sender) }
    }
}
