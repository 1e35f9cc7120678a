package app.channel.ui

import android.view.View
import android.widget.SeekBar
import app.messages.MessageItem
import com.quaranix.messenger.android.feature.channel.VoiceMessageViewHolder

/** Kind 0 downloads the voice message, kind 1 tries again after a failed download; the spinner shows meanwhile. */
class DownloadClickListener(private val holder: VoiceMessageViewHolder, private val item: MessageItem, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 1) holder.prepare(item.attachment)
        holder.view.showDownloading()
        holder.downloadAttachment(item.attachment)
    }
}

/** Kind 0 plays the voice message from where it stands, kind 1 pauses it. */
class PlaybackClickListener(private val holder: VoiceMessageViewHolder, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 1) return holder.pausePlayback()
        holder.paused = false
        holder.view.mediaPlayer.start()
        holder.view.showPlaying(true)
        holder.view.post(PlaybackRunnable(holder, 1))
    }
}

/**
 * Kind 0 shows play after a pause. Kind 1 moves the progress along while the recording plays, and once it has played
 * to its end (not paused) shows play at the start again.
 */
class PlaybackRunnable(private val holder: VoiceMessageViewHolder, private val kind: Int) : Runnable {
    override fun run() = with(holder.view) {
        when {
            kind == 0 -> showPlaying(false)
            mediaPlayer.isPlaying -> {
                audioProgress.progress = mediaPlayer.currentPosition
                postDelayed(this@PlaybackRunnable, 100)
            }
            !holder.paused -> {
                showPlaying(false)
                audioProgress.progress = 0
            }
        }
    }
}

/** Kind 0 puts the bar back at the start, where a recording not on the device stays; kind 1 settles its thumb there. */
class SeekBarUpdater(private val seekBar: SeekBar?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) seekBar?.progress = 0 else seekBar?.jumpDrawablesToCurrentState()
    }
}
