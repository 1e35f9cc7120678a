/*
 * Binds a voice-message row: it shows the recording's size, tints controls by message alignment,
 * wires the download, playback and seek controls, and follows the attachment's transfer state.
 * Each bind detaches the shared LiveDataObserver and the previous ObserverDispatcher from the last
 * transfer state before observing the new one from fileTransferManager. The holder registers
 * itself with the lifecycle owner: ON_STOP resets the media player, ON_DESTROY cancels its
 * coroutine job and resets the player, and ON_CREATE installs a fresh job. Downloads run as
 * coroutines in that job, and seeking happens only once the transfer state is Downloaded or
 * Available.
 */
package com.quaranix.messenger.android.feature.channel

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.SeekBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import app.channel.ui.AvatarClickHandler
import app.channel.ui.DownloadClickListener
import app.channel.ui.MessageViewHolder
import app.channel.ui.PlaybackClickListener
import app.channel.ui.PlaybackRunnable
import app.channel.ui.SeekBarUpdater
import app.channeldetails.LinkMessageClickedHandler
import app.common.color
import app.content.ObserverDispatcher
import app.files.FileTransferManager
import image.ImageLoader
import app.messages.MessageItem
import app.messaging.ui.VoiceMessageView
import app.messaging.ui.tint
import app.messaging.ui.tintIcon
import app.observers.LiveDataObserver
import app.time.TimeRenderer
import app.transfer.TransferTracker
import message.MessageAlignment
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import java.text.DecimalFormat

class VoiceMessageViewHolder(
    private val context: Context,
    onAvatarClicked: AvatarClickHandler,
    private val fileTransferManager: FileTransferManager,
    private val lifecycleOwner: LifecycleOwner,
    onLinkClicked: LinkMessageClickedHandler,
    imageLoader: ImageLoader,
    timeRenderer: TimeRenderer,
    channelType: ChannelType,
    private val dispatcher: CoroutineContext
) : MessageViewHolder<VoiceMessageView>(context, VoiceMessageClickHandler(onAvatarClicked, onLinkClicked, context, fileTransferManager), timeRenderer, channelType), LifecycleObserver, CoroutineScope {

    private companion object {
        const val NO_POSITION = 0

        /**
         * True only when the current transfer state value is Downloaded or Available; a null
         * transferState or a state with no value yet gives false.
         */
        fun VoiceMessageViewHolder.isDownloadedOrAvailable() =
                transferState?.value.let { value -> value == TransferTracker.State.Downloaded || value == TransferTracker.State.Available }
    }

    var transferState: LiveData<TransferTracker.State>? = null
    var paused = false
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Replaced in initialize after clear cancels it, because a cancelled job cannot start new
     * coroutines; coroutineContext combines it with the injected dispatcher.
     */
    private var job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job
    /**
     * One observer instance serves every attachment, so bind can remove it from the previous
     * transfer state by reference.
     */
    private val observer = LiveDataObserver(this)
    private var transferDispatcher: ObserverDispatcher? = null

    init {
        // Registering here makes the ON_CREATE, ON_STOP and ON_DESTROY handlers below follow the
        // owner's lifecycle.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun bind(item: MessageItem?) {
        super.bind(item)
        view.mediaPlayer.reset()
        item?.attachment?.let { view.setAttachment(it) }
        currentItem?.let { current ->
            view.setAttachment(current.attachment)
            // Detach the shared observer and the last dispatcher from the previous attachment's
            // state first. Otherwise that state's updates would keep reaching this holder.
            transferState?.removeObserver(observer)
            transferDispatcher?.let { transferState?.removeObserver(it) }
            // The new state gets the shared observer plus an ObserverDispatcher tied to this item,
            // which is kept so the next bind can detach it.
            fileTransferManager.stateOf(current.attachment).apply {
                observe(lifecycleOwner, observer)
                transferState = this
                observe(lifecycleOwner, ObserverDispatcher(this@VoiceMessageViewHolder, current).also { transferDispatcher = it })
            }
            // Sizes are scaled by powers of 1024 and shown with at most one decimal. Example: 1536
            // gives a base-1024 log of about 1.06, so group 1 and 1536/1024 = 1.5, shown as 1.5
            // kB; 500 stays in group 0 as 500 B. Zero or negative shows 0, and a null size leaves
            // the text null.
            view.messageData.text = current.attachment.size?.let { size ->
                if (size <= 0L) {
                    "0"
                } else {
                    val units = listOf("B", "kB", "MB", "GB", "TB")
                    val bytes = size.toDouble()
                    val digitGroups = (Math.log10(bytes) / Math.log10(1024.0)).toInt()
                    DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
                }
            }
            // Left-aligned messages use the action colour. Others use white, with the progress
            // tint set to white again after applyTint.
            if (current.alignment == MessageAlignment.LEFT) {
                applyTint(R.color.action_color)
            } else {
                applyTint(R.color.white)
                view.audioProgress.progressTintList = ColorStateList.valueOf(Color.WHITE)
            }
            // Listeners are rebuilt on every bind so they refer to the current item, not one from
            // an earlier bind.
            view.downloadButton.setOnClickListener(DownloadClickListener(this, current, 0))
            view.downloadFailedButton.setOnClickListener(DownloadClickListener(this, current, 1))
            view.playButton.setOnClickListener(PlaybackClickListener(this, 0))
            view.pauseButton.setOnClickListener(PlaybackClickListener(this, 1))
        }
        view.audioProgress.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // While the recording is neither downloaded nor available, any progress change
                // posts a SeekBarUpdater. Once it is, one is posted only when progress is back at
                // NO_POSITION and nothing is playing. Posting makes the update run after this
                // callback returns.
                if (!isDownloadedOrAvailable()) {
                    view.post(SeekBarUpdater(seekBar, 0))
                } else if(progress == NO_POSITION && !view.mediaPlayer.isPlaying) {
                    view.post(SeekBarUpdater(seekBar, 1))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Grabbing the thumb pauses playback, so the player stays still during the drag.
                if (view.mediaPlayer.isPlaying) {
                    pausePlayback()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (isDownloadedOrAvailable()) {
                    // The seek happens only once the audio is downloaded or available; a null seek
                    // bar seeks to position 0.
                    view.mediaPlayer.seekTo(seekBar?.progress ?: NO_POSITION)
                }
            }
        })
    }

    /**
     * Both lifecycle handlers call this, so the player is stopped and reset whenever the owner
     * stops or is destroyed.
     */
    fun resetPlayer() {
        with(view.mediaPlayer) {
            stop()
            reset()
        }
    }

    /** Makes the row ready for another try after a download broke off: the player reset, the recording set again. */
    fun prepare(attachment: Attachment) {
        view.mediaPlayer.reset()
        view.setAttachment(attachment)
    }

    fun downloadAttachment(attachment: Attachment) {
        // Attachment.EMPTY is ignored. The download starts in this holder's job on the main
        // dispatcher, so clear cancels it, and only the shared observer is attached to the
        // returned state.
        if (attachment != Attachment.EMPTY) {
            launch(Dispatchers.Main) {
                transferState = fileTransferManager.download(attachment).apply {
                    observe(lifecycleOwner, observer)
                }
            }
        }
    }

    fun pausePlayback() {
        // The flag is set before pausing, and the PlaybackRunnable is posted to the view so it
        // runs after this call returns.
        paused = true
        view.mediaPlayer.pause()
        view.post(PlaybackRunnable(this, 0))
    }

    fun applyTint(@ColorRes tintColor: Int) {
        view.messageData.setTextColor(context.color(tintColor))
        view.audioProgress.thumb.tint(tintColor, context)
        view.downloadProgress.indeterminateDrawable.tint(tintColor, context)
        view.downloadProgress.background?.tint(tintColor, context)
        view.downloadFailedButton.background?.tint(tintColor, context)
        view.audioProgress.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, tintColor))
        view.playButton.tintIcon(tintColor, context)
        view.pauseButton.tintIcon(tintColor, context)
        view.downloadButton.tintIcon(tintColor, context)
        view.downloadFailedButton.tintIcon(tintColor, context)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // Cancelling the job stops downloads started by downloadAttachment before the player is
        // reset.
        job.cancel()
        resetPlayer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initialize() {
        job = SupervisorJob()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        resetPlayer()
    }
}
