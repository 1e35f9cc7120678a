/*
 * Loads a channel's members into ContactDao and holds screen transitions. As a CoroutineScope it
 * uses viewModelScope's context, so its coroutines are cancelled when the ViewModel is cleared.
 */
package app.channel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.channel.ui.ScreenTransition
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import storage.SharedPrefsStorage
import dao.ContactDao
import kotlinx.coroutines.CoroutineScope

/** A channel's members, fetched into Room, and the screen changes that its transfers lead to. */
class ChannelViewModel(
    val session: SharedPrefsStorage,
    private val api: CoyoApiInterface,
    private val contactDao: ContactDao
) : ViewModel(), CoroutineScope {

    override val coroutineContext get() = viewModelScope.coroutineContext

    val screenTransitions = MutableLiveData<ScreenTransition>()

    /**
     * The ids are fetched one at a time in list order. If getUser or insert throws, the loop stops
     * there: later ids are not loaded, and earlier inserts remain.
     */
    suspend fun loadMembers(ids: List<String>) = ids.forEach { contactDao.insert(api.getUser(it)) }
}
