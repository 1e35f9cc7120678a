package com.quaranix.messenger.android.feature.channel

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.channel.ui.AvatarClickHandler
import app.channeldetails.LinkMessageClickedHandler
import app.files.FileTransferManager
import app.messages.MessageItem
import app.messaging.ui.visible
import app.time.TimeRenderer
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import kotlinx.coroutines.Dispatchers
import message.DeliveryState
import message.GroupPosition
import message.MessageAlignment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** A voice message's row, once its recording is on the device (the media player is Robolectric's). */
@RunWith(RobolectricTestRunner::class)
class VoiceMessageViewHolderTest {

    @Test
    fun playsPausesAndSeeksTheRecording() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val files = GlobalContext.get().get<FileTransferManager>()
        val recording = Attachment("f-voice", name = "voicemessage-1.m4a", url = "/api/channels/c/files/f-voice")
        files.fileOf(recording).apply { parentFile!!.mkdirs() }.writeText("voice")
        val holder = VoiceMessageViewHolder(activity, AvatarClickHandler {}, files, activity, object : LinkMessageClickedHandler {
            override fun onLinkClicked(url: String) {}
        }, GlobalContext.get().get(), TimeRenderer(), ChannelType.SINGLE, Dispatchers.Main)
        activity.setContentView(holder.itemView)
        holder.bind(MessageItem("m", null, 0, null, MessageAlignment.LEFT, GroupPosition.AuthorAndStatus,
            GroupPosition.AuthorAndStatus, DeliveryState.Delivered, false, recording))
        val view = holder.view

        view.playButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(view.mediaPlayer.isPlaying && view.pauseButton.visible && view.audioProgress.progress >= 1_000)

        view.pauseButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(view.mediaPlayer.isPlaying)
        assertTrue(view.playButton.visible)

        view.audioProgress.progress = 7_000
        shadowOf(view.audioProgress).onSeekBarChangeListener.onStopTrackingTouch(view.audioProgress)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7_000, view.mediaPlayer.currentPosition)
    }
}
