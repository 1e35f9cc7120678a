package app.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import kotlinx.coroutines.CoroutineScope

/** The items a user can report; one the server confirms as reported leaves the list. */
class ReportContentViewModel : ViewModel(), CoroutineScope {

    override val coroutineContext = viewModelScope.coroutineContext

    val webSocketEvents = MutableLiveData<WebSocketResponse?>()

    /** The ids of the items. */
    val items = MutableLiveData<List<String>>(emptyList())

    suspend fun removeReportedItem(itemId: String) {
        items.value = items.value.orEmpty() - itemId
    }
}
