package websocket

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import com.quaranix.messenger.android.io.network.WebSocketService
import errors.ErrorHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands the server's events to observers by topic. The event socket opens with the first
 * observable asked for; each event is set on the main thread, so observers see every one.
 */
class WebSocketSubscriptionManager(private val service: WebSocketService, private val errorHandler: ErrorHandler) {

    /** What an observer listens to: a topic, for a sender and a target where one is given. */
    data class Key(val senderId: String, val targetId: Any?, val targetType: Any?, val topic: WebSocketService.Topic)

    private val observables = ConcurrentHashMap<Key, MutableLiveData<WebSocketResponse>>()
    private val main = Handler(Looper.getMainLooper())

    private val connection by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                service.connect(::dispatch)
            } catch (e: Exception) {
                errorHandler.handle(e)
            }
        }
    }

    fun observableFor(key: Key): LiveData<WebSocketResponse> {
        connection
        return observables.getOrPut(key) { MutableLiveData() }
    }

    private fun dispatch(event: WebSocketResponse.Event) {
        observables.filterKeys { it.topic == event.topic }.values.forEach { main.post { it.value = event } }
    }
}
