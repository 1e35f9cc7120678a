package app.channeldetails

import androidx.lifecycle.viewModelScope
import app.profile.click.TranslationRepository
import app.repository.ChannelsRepository
import app.livedata.ObservableLiveData
import base.BaseViewModel
import com.quaranix.blockhouse.engage.android.R
import kotlinx.coroutines.launch

/**
 * The actions on one channel member, and the model of their sheet's binding: they change the
 * channel on the server, then in Room.
 */
class ChannelContactViewModel(private val repository: ChannelsRepository, translations: TranslationRepository) :
    BaseViewModel(translations) {

    /** An action that failed, once, for the screen that hosts the sheet. */
    val contactEvent = ObservableLiveData<Throwable>()

    /** Shown when the chat with the member can't be opened. */
    val errorEvent = translate(R.string.shared_no_permission_subtitle)

    fun setAdmin(channelId: String, contactId: String, admin: Boolean) = change { repository.setAdmin(channelId, contactId, admin) }

    fun remove(channelId: String, contactId: String) = change { repository.removeMember(channelId, contactId) }

    private fun change(action: suspend () -> Unit) = viewModelScope.launch {
        try {
            action()
        } catch (e: Exception) {
            contactEvent.value = e
        }
    }
}
