package app.attachments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The model of a channel's files screen. */
class ChannelAttachmentsViewModel : ViewModel() {
    /** The screen's title. */
    @JvmField
    val titleText = MutableLiveData<String>()
}
