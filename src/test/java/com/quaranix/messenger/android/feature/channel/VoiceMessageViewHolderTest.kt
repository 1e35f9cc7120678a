/*
 * Runs one voice message row through a whole session: it signs in and syncs, opens the home
 * screen, taps the team channel, builds the chat from the intent that tap started, and picks the
 * first voice row on screen. On that row it downloads the file, then plays, pauses and seeks it,
 * and finally rebinds the holder to another message. The main looper is idled by hand after each
 * tap, so the player's callbacks and progress updates run only when the test lets them.
 */
package com.quaranix.messenger.android.feature.channel

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.files.FileTransferManager
import app.messaging.ui.visible
import app.repository.ChannelsRepository
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.home.channellist.ChannelsAdapter
import interactor.LoginInteractor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** The seed's voice message in the Team chat, on the row that the chat's adapter made (the media player is Robolectric's). */
class VoiceMessageViewHolderTest : StandInTest() {

    @Test
    fun downloadsPlaysPausesAndSeeksTheRecordingFromItsRow() {
        // This must be set before the row gives the player its file, so that the player reports a
        // 10,000 ms length with no preparation delay; the seek to 7,000 below relies on that
        // length.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        runBlocking { get<LoginInteractor>().login("anna.berg", "Anna#2025"); get<ChannelsRepository>().syncChannels() }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val channels = home.findViewById<RecyclerView>(R.id.channels_fragment_recycler_view)
        waitUntil { channels.childCount > 0 }
        // The adapter index is used as the child index, which holds only while the list is
        // unscrolled and child i shows item i.
        channels.getChildAt((channels.adapter as ChannelsAdapter).currentList!!.indexOfFirst { it!!.id == "ch-team" }).performClick()
        // nextStartedActivity takes the intent the tap queued, so the chat opens with the channel
        // that tap chose.
        val chat = Robolectric.buildActivity(SingleChannelActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = chat.channelBinding.messagesList()
        // This is a function rather than a value because the rows appear and bind later, so each
        // call scans the children on screen again.
        val row = { (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<VoiceMessageViewHolder>().firstOrNull() }
        // A visible download button means the attachment is known but not yet fetched, so the
        // download below is a real transfer.
        waitUntil { row()?.view?.downloadButton?.visible == true }
        val holder = row()!!
        val view = holder.view

        view.downloadButton.performClick()
        waitUntil { view.playButton.visible }
        assertEquals("stand-in recording\n", get<FileTransferManager>().fileOf(holder.currentItem!!.attachment).readText())

        view.playButton.performClick()
        // Advancing the clock by two seconds lets playback and the seek bar's updates run;
        // progress is in milliseconds, as the 7,000 seek shows, so at least 1,000 means one second
        // has played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(view.mediaPlayer.isPlaying && view.pauseButton.visible && view.audioProgress.progress >= 1_000)

        view.pauseButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(view.mediaPlayer.isPlaying)
        assertTrue(view.playButton.visible)

        view.audioProgress.progress = 7_000
        // Setting progress in code does not count as a touch, so the test calls the stop-tracking
        // callback itself, which is where the row seeks the player.
        shadowOf(view.audioProgress).onSeekBarChangeListener.onStopTrackingTouch(view.audioProgress)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7_000, view.mediaPlayer.currentPosition)

        // Bound to another message, the row no longer follows the first one's transfer.
        val first = holder.currentItem!!
        // The copy gets a new message id and a new attachment id, so the holder must let go of the
        // first transfer's state.
        holder.bind(first.copy(id = "other", attachment = first.attachment.copy(id = "f-other")))
        assertFalse(get<FileTransferManager>().stateOf(first.attachment).hasObservers())
    }
}
