package app.websocket

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse

/** The server's latest push event for its screen. */
class WebSocketEventsViewModel : ViewModel() {
    val events = MutableLiveData<WebSocketResponse?>()
}
