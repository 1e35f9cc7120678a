package com.quaranix.messenger.android.io.model.receive

import com.quaranix.messenger.android.io.network.WebSocketService

/** A message the server pushes through the event socket. */
sealed class WebSocketResponse {

    /** Something happened on a topic; content is the id of what it concerns, if any. */
    data class Event(val topic: WebSocketService.Topic, val content: String?) : WebSocketResponse()

    sealed class TimelineLikeWebSocketResponse : WebSocketResponse() {
        /** A timeline item was reported and is hidden until reviewed. */
        data class ItemReportedResponse(val content: String?) : TimelineLikeWebSocketResponse()
    }
}
