package com.quaranix.messenger.android.io.network

import com.google.gson.Gson
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import storage.SharedPrefsStorage
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The server's event socket: asks the server where it is, connects with the session's token and
 * hands each event the server pushes to the listener.
 */
class WebSocketService(private val api: CoyoApiInterface, private val storage: SharedPrefsStorage) {

    /** What an event is about. */
    enum class Topic { NewTimelineItems, NewsViewedCounter, NewCommentsCounter }

    suspend fun connect(listener: (WebSocketResponse.Event) -> Unit): WebSocket {
        val request = Request.Builder().url(api.webSocket().getValue("url"))
            .header("Authorization", "Bearer ${storage.getAccessToken()}").build()
        return OkHttpClient().newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) =
                listener(Gson().fromJson(text, WebSocketResponse.Event::class.java))
        })
    }
}
