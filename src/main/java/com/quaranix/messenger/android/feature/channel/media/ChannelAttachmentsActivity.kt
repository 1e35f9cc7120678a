package com.quaranix.messenger.android.feature.channel.media

import android.os.Bundle
import android.widget.LinearLayout
import app.messaging.ui.AppBarContainer
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R

/** The files sent in a channel (extra channelId). */
class ChannelAttachmentsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(AppBarContainer(this@ChannelAttachmentsActivity) {
                setTitle(R.string.messaging_channel_media)
                setNavigationIcon(R.drawable.ic_arrow_back)
                setNavigationOnClickListener { finish() }
            })
        })
    }
}
