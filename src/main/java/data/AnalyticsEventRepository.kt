package data

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.AnalyticsEventRequest
import com.quaranix.messenger.android.io.model.send.AnalyticsEventType

/** Tells the server's analytics what the user visited. */
class AnalyticsEventRepository(private val api: CoyoApiInterface) {

    suspend fun trackEvent(id: String, type: AnalyticsEventType) = api.trackEvent(AnalyticsEventRequest(id, type))
}
