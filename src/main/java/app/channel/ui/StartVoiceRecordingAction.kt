/*
 * Configures the activity's shared MediaRecorder for mono AAC audio in an MPEG-4 container written
 * to filePath, then starts recording; if prepare or start throws, it shows an error.
 */
package app.channel.ui

import android.media.MediaRecorder
import com.quaranix.blockhouse.engage.android.R
import dialogs.showError

class StartVoiceRecordingAction (private val activity: MessagesActivity,
                                 private val filePath: String) {


    fun start() {

        activity.mediaRecorder.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioChannels(1)
            setAudioSamplingRate(44100)
            setAudioEncodingBitRate(96000)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            activity.mediaRecorder.setOutputFile(filePath)

            try {
                prepare()
                start()
            } catch (e: Exception) {
                showError(activity, R.string.messaging_voice_message_start_recording_failed)
                // Reset returns the shared recorder to its idle state, so a later attempt can
                // configure it from scratch.
                activity.mediaRecorder.reset()
            }
        }
    }

}
