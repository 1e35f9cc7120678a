/*
 * Builds a voice message row in the LinearMessageView bubble: five 32 dp controls, hidden at
 * first, then a seek bar and a text view. setAttachment records the recording and resets the seek
 * bar. setFileTransferStatus loads that file into the row's MediaPlayer once it is downloaded and
 * picks the control that shows, so setAttachment must come first. showDownloading and showPlaying
 * switch controls without touching the player.
 */
package app.messaging.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.widget.ImageViewCompat
import app.files.FileTransferManager
import app.transfer.TransferTracker
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.Attachment
import extensions.resolveColor
import message.MessageAlignment
import model.MessageAuthor
import org.jetbrains.anko.dip

/**
 * A voice message's chat row: play or pause, the playback's progress to seek in, and the recording's size; until the
 * recording is on the device a download button (another after a failed download, a spinner while it comes) stands
 * in place of play. Own messages sit in a bubble of their side's colour.
 */
class VoiceMessageView(
    context: Context,
    onAvatarClicked: (MessageAuthor) -> Unit,
    onLinkClicked: (String) -> Unit,
    private val fileTransferManager: FileTransferManager
) : LinearMessageView(context, null, onAvatarClicked, onLinkClicked) {

    val mediaPlayer = MediaPlayer()
    val playButton = icon(R.drawable.ic_play)
    val pauseButton = icon(R.drawable.ic_pause)
    val downloadButton = icon(R.drawable.ic_download)
    val downloadFailedButton = icon(R.drawable.ic_warning)
    val downloadProgress = ProgressBar(context).apply { isIndeterminate = true }
    val audioProgress = SeekBar(context)
    val messageData = TextView(context)
    private var attachment = Attachment.EMPTY

    init {
        messageBubble.addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            listOf(playButton, pauseButton, downloadButton, downloadFailedButton, downloadProgress).forEach {
                it.visible = false
                addView(it, LinearLayout.LayoutParams(dip(32), dip(32)))
            }
            // Width 0 with weight 1 lets the seek bar fill whatever width the icons and
            // messageData leave.
            addView(audioProgress, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(messageData)
        })
    }

    private fun icon(drawable: Int) = ImageView(context).apply { setImageResource(drawable) }

    fun setAttachment(attachment: Attachment) {
        this.attachment = attachment
        audioProgress.progress = 0
    }

    /** Once the recording is on the device the player gets it, and play shows. */
    fun setFileTransferStatus(state: TransferTracker.State) {
        val onDevice = state == TransferTracker.State.Downloaded
        if (onDevice) {
            // reset returns the player to idle so a new data source can be set even when a file
            // was loaded before; prepare is synchronous, so the audio is read on the calling
            // thread.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(fileTransferManager.fileOf(attachment).path)
            mediaPlayer.prepare()
            // getDuration is in milliseconds, so the seek bar's progress maps directly to a
            // playback position.
            audioProgress.max = mediaPlayer.duration
        }
        downloadProgress.visible = false
        // Downloaded shows play only, Failed shows the warning button only, and any other state
        // shows the download button; the spinner and pause are hidden in every case.
        downloadButton.visible = !onDevice && state != TransferTracker.State.Failed
        downloadFailedButton.visible = state == TransferTracker.State.Failed
        pauseButton.visible = false
        playButton.visible = onDevice
        audioProgress.isEnabled = onDevice
    }

    /** The spinner while the recording comes. */
    fun showDownloading() {
        // Play and pause are left as they were; the next setFileTransferStatus hides the spinner
        // again.
        downloadProgress.visible = true
        downloadButton.visible = false
        downloadFailedButton.visible = false
    }

    fun showPlaying(playing: Boolean) {
        playButton.visible = !playing
        pauseButton.visible = playing
    }

    override var alignment: MessageAlignment
        get() = super.alignment
        set(value) {
            super.alignment = value
            // Only right-aligned rows get the own-message colour here; rows on other sides keep
            // the background they already had.
            if (value == MessageAlignment.RIGHT) {
                messageBubble.background = createBubbleBackground(value, beginningOf, endOf, R.color.own_message_bubble_color)
            }
        }
}

/**
 * mutate keeps the tint off other drawables loaded from the same resource.
 */
fun Drawable.tint(@ColorRes color: Int, context: Context) = mutate().setTint(context.resolveColor(color))

fun ImageView.tintIcon(@ColorRes color: Int, context: Context) =
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(context.resolveColor(color)))
