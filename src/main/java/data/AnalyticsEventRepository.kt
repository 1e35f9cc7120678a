package data

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.AnalyticsEventType

/** Tells the server's analytics that the user visited something. */
class AnalyticsEventRepository(private val api: CoyoApiInterface) {

    suspend fun trackEvent(id: String, type: AnalyticsEventType) = api.trackEvent(id, type)
}
