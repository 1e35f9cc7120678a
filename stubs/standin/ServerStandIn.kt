package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CountDownLatch

/**
 * Stand-in for the workspace's server that the app talks to through CoyoApiInterface, which can't
 * be had here. It serves HTTP on the loopback address and a free port and keeps its data in
 * memory, loaded from a seed file (users with passwords, contacts, channels, messages, apps,
 * timeline items). Each route answers from and changes that data. To add an endpoint, add a route
 * ("METHOD path", with * for one path segment) to [routes]. Events (a new timeline item) go out
 * through a WebSocket on a port of its own, which GET api/websocket names.
 */
class ServerStandIn(seed: File = File("stubs/standin/seed.json")) {

    private class Call(val path: List<String>, val body: JsonObject, val user: JsonObject?, val token: String?,
                       val query: Map<String, String> = emptyMap())

    private class Answer(val status: Int, val body: Any = emptyMap<String, Any>())

    private val gson = Gson()
    private val data: JsonObject = seed.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val users: List<JsonObject> = data.getAsJsonArray("users").map { it.asJsonObject }
    private val sessions = HashMap<String, JsonObject>()
    private val blockedUntil = users.associate { it.text("id") to System.currentTimeMillis() + (it.get("blockedSeconds")?.asLong ?: 0) * 1000 }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    private val routes: Map<String, (Call) -> Answer> = mapOf(
        "GET api/engage/version" to { _ -> Answer(200, mapOf("version" to data.text("backendVersion"), "features" to data.get("features"))) },
        "GET api/sso/settings" to { _ -> Answer(200, data.get("ssoSettings")) },
        "GET api/authentication/providers" to { _ -> Answer(200, data.get("authProviders")) },
        "POST api/authentication/login" to ::login,
        "POST api/authentication/logout" to ::logout,
        "POST web/logout" to ::logout,
        "PUT api/users/*/password" to ::changePassword,
        "POST api/users/*/devices" to ::registerDevice,
        "GET api/users" to ::contacts,
        "GET api/users/*/channels" to ::channels,
        "PUT api/users/*/channels" to ::updateChannels,
        "GET api/apps" to { call -> call.user?.let { Answer(200, data.get("apps")) } ?: Answer(401) },
        "GET api/users/*/permissions" to { call -> pathUser(call)?.let { Answer(200, it.get("permissions") ?: JsonArray()) } ?: Answer(401) },
        "GET api/timeline/items" to ::timelineItems,
        "GET api/timeline/items/*" to { call -> withItem(call) { Answer(200, itemFor(it, call.user!!)) } },
        "POST api/timeline/items" to ::createTimelineItem,
        "DELETE api/timeline/items/*" to ::deleteTimelineItem,
        "POST api/timeline/items/*/read" to { call -> withItem(call) { it.mark("readBy", call.user!!, true); Answer(200) } },
        "PUT api/likes/*" to { call -> like(call, true) },
        "DELETE api/likes/*" to { call -> like(call, false) },
        "PUT api/subscriptions/*" to { call -> withItem(call, 2) { it.mark("subscribers", call.user!!, true); Answer(200) } },
        "DELETE api/subscriptions/*" to { call -> withItem(call, 2) { it.mark("subscribers", call.user!!, false); Answer(200) } },
        "GET api/websocket" to { _ -> Answer(200, mapOf("url" to "ws://${events.address.hostString}:${events.port}/")) },
        "POST api/analytics/*/*" to ::trackEvent,
        "GET api/likes/*" to { call -> withItem(call, 2) { Answer(200, likeCount(it, call.user!!)) } },
        "GET api/subscriptions/*" to { call -> withItem(call, 2) { Answer(200, call.user!!.get("id") in it.list("subscribers")) } },
        "GET api/news" to { call -> page(call, data.getAsJsonArray("news")) { itemFor(it, call.user!!) } },
        "GET api/news/*" to { call -> withItem(call, 2) { Answer(200, itemFor(it, call.user!!)) } },
        "GET api/notifications" to { call ->
            page(call, data.getAsJsonArray("notifications").filtered { it.text("userId") == call.user?.text("id") }) { it }
        },
    )

    private val eventsStarted = CountDownLatch(1)
    private val events = object : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
        override fun onStart() = eventsStarted.countDown()
        override fun onOpen(socket: WebSocket, handshake: ClientHandshake) {}
        override fun onMessage(socket: WebSocket, message: String) {}
        override fun onClose(socket: WebSocket, code: Int, reason: String, remote: Boolean) {}
        override fun onError(socket: WebSocket?, e: Exception) {}
    }

    /** How many clients listen to the events, e.g. to wait for the app's. */
    val eventListeners: Int get() = events.connections.size

    /** Starts serving and returns the base URL. */
    fun start(): String {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
        events.start()
        eventsStarted.await()
        return "http://${server.address.hostString}:${server.address.port}/"
    }

    fun stop() {
        server.stop(0)
        events.stop()
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split("/")
        val route = routes.entries.firstOrNull { (key, _) ->
            val (method, pattern) = key.split(" ")
            val parts = pattern.split("/")
            method == exchange.requestMethod && parts.size == path.size && parts.indices.all { parts[it] == "*" || parts[it] == path[it] }
        }
        val text = exchange.requestBody.reader().readText()
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val query = exchange.requestURI.query.orEmpty().split("&").filter { "=" in it }.associate { it.substringBefore("=") to it.substringAfter("=") }
        val call = Call(path, if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject, sessions[token], token, query)
        val answer = route?.value?.invoke(call) ?: Answer(404)
        val bytes = gson.toJson(answer.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun login(call: Call): Answer {
        val user = users.firstOrNull { it.text("username") == call.body.text("username") }
        if (user == null || user.text("password") != call.body.text("password")) return Answer(401)
        val blockedSeconds = (blockedUntil.getValue(user.text("id")) - System.currentTimeMillis()) / 1000
        if (blockedSeconds > 0) {
            return Answer(403, mapOf("errorStatus" to "USER_BLOCKED", "blockedHours" to blockedSeconds / 3600,
                "blockedMinutes" to blockedSeconds % 3600 / 60, "blockedSeconds" to blockedSeconds % 60))
        }
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        return Answer(200, mapOf("accessToken" to token, "userId" to user.text("id"),
            "passwordChangeRequired" to (user.get("passwordChangeRequired")?.asBoolean ?: false)))
    }

    private fun logout(call: Call): Answer {
        sessions.remove(call.token) ?: return Answer(401)
        return Answer(200)
    }

    /** The user of the path, if the session is theirs. */
    private fun pathUser(call: Call): JsonObject? = call.user?.takeIf { it.text("id") == call.path[2] }

    private fun changePassword(call: Call): Answer {
        val user = pathUser(call) ?: return Answer(401)
        val newPassword = call.body.text("newPassword")
        if (user.text("password") != call.body.text("oldPassword") || newPassword.isNullOrEmpty()) return Answer(400)
        user.addProperty("password", newPassword)
        user.addProperty("passwordChangeRequired", false)
        return Answer(200)
    }

    private fun registerDevice(call: Call): Answer {
        val user = pathUser(call) ?: return Answer(401)
        if (call.body.text("pushToken").isNullOrEmpty()) return Answer(400)
        if (!user.has("devices")) user.add("devices", JsonArray())
        user.getAsJsonArray("devices").add(call.body)
        return Answer(200)
    }

    private fun contacts(call: Call): Answer {
        call.user ?: return Answer(401)
        val private = setOf("username", "password", "passwordChangeRequired", "blockedSeconds", "devices")
        return Answer(200, users.map { user -> user.entrySet().filter { it.key !in private }.associate { it.key to it.value } })
    }

    private fun userChannels(userId: String?) =
        data.getAsJsonArray("channels").map { it.asJsonObject }.filter { userId in it.getAsJsonArray("members").map { m -> m.asString } }

    private fun JsonObject.hasUser(list: String, userId: String?) = getAsJsonArray(list)?.any { it.asString == userId } == true

    /** The user's channels, each with its last message and the user's unread count, pin and mute. */
    private fun channels(call: Call): Answer {
        val userId = pathUser(call)?.text("id") ?: return Answer(401)
        val messages = data.getAsJsonArray("messages").map { it.asJsonObject }
        return Answer(200, userChannels(userId).map { channel ->
            channel.deepCopy().apply {
                add("message", messages.filter { it.text("channelId") == channel.text("id") }.maxByOrNull { it.get("created").asLong })
                addProperty("unreadCount", channel.getAsJsonObject("unread")?.get(userId)?.asLong ?: 0)
                addProperty("pinned", channel.hasUser("pinnedBy", userId))
                addProperty("muted", channel.hasUser("mutedBy", userId))
            }
        })
    }

    /** Records the user's pins and mutes of the given channels. */
    private fun updateChannels(call: Call): Answer {
        val userId = pathUser(call)?.text("id") ?: return Answer(401)
        val ids = call.body.getAsJsonArray("channelIds")?.map { it.asString } ?: return Answer(400)
        val channels = userChannels(userId).filter { it.text("id") in ids }
        if (channels.size != ids.size) return Answer(404)
        for ((setting, list) in listOf("pinned" to "pinnedBy", "muted" to "mutedBy")) {
            val value = call.body.get(setting)?.asBoolean ?: continue
            for (channel in channels) {
                val users = JsonArray().apply { channel.getAsJsonArray(list)?.filter { it.asString != userId }?.forEach(::add) }
                if (value) users.add(userId)
                channel.add(list, users)
            }
        }
        return Answer(200)
    }

    private val timeline: JsonArray get() = data.getAsJsonArray("timeline")

    /** A page of a timeline: "personal" has every item, "sender" the sender's own. */
    private fun timelineItems(call: Call): Answer = page(call, timeline.filtered {
        call.query["type"] != "sender" || it.text("authorId") == call.query["senderId"]
    }) { itemFor(it, call.user!!) }

    private fun JsonArray.filtered(keep: (JsonObject) -> Boolean) = JsonArray().also { all -> filter { keep(it.asJsonObject) }.forEach(all::add) }

    /** The item of the path (by id or name) for the session's user, or the answer without one. */
    private fun withItem(call: Call, segment: Int = 3, answer: (JsonObject) -> Answer): Answer {
        if (call.user == null) return Answer(401)
        val item = (timeline + data.getAsJsonArray("news")).map { it.asJsonObject }.firstOrNull { it.text("id") == call.path[segment] || it.text("name") == call.path[segment] }
        return item?.let(answer) ?: Answer(404)
    }

    /** An item as the user sees it: with the author's name, the count of likes, and whether the user likes, follows or has read it. */
    private fun itemFor(item: JsonObject, user: JsonObject): JsonObject = item.deepCopy().apply {
        val id = user.get("id")
        addProperty("authorName", users.firstOrNull { it.text("id") == item.text("authorId") }?.text("displayName"))
        addProperty("likeCount", item.list("likes").size())
        addProperty("liked", id in item.list("likes"))
        addProperty("subscribed", id in item.list("subscribers"))
        addProperty("unread", id !in item.list("readBy"))
        listOf("likes", "subscribers", "readBy").forEach { remove(it) }
    }

    private fun JsonObject.list(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }

    /** Adds the user to the item's list (likes, subscribers, readBy) or takes them off it. */
    private fun JsonObject.mark(name: String, user: JsonObject, on: Boolean) {
        val list = list(name)
        list.remove(user.get("id"))
        if (on) list.add(user.get("id"))
    }

    /** A post by the session's user, which every event listener hears of. */
    private fun createTimelineItem(call: Call): Answer {
        val user = call.user ?: return Answer(401)
        if (call.body.text("text").isNullOrEmpty()) return Answer(400)
        val id = "t-${UUID.randomUUID()}"
        val item = JsonObject().apply {
            addProperty("id", id)
            addProperty("name", id)
            addProperty("type", "POST")
            addProperty("authorId", user.text("id"))
            addProperty("text", call.body.text("text"))
            addProperty("created", System.currentTimeMillis())
        }
        timeline.add(item)
        events.broadcast(gson.toJson(mapOf("topic" to "NewTimelineItems", "content" to id)))
        return Answer(200, itemFor(item, user))
    }

    private fun deleteTimelineItem(call: Call): Answer = withItem(call) { item ->
        if (item.text("authorId") != call.user!!.text("id")) return@withItem Answer(400)
        timeline.remove(item)
        Answer(200)
    }

    private fun like(call: Call, liked: Boolean): Answer = withItem(call, 2) { item ->
        item.mark("likes", call.user!!, liked)
        Answer(200, likeCount(item, call.user!!))
    }

    private fun likeCount(item: JsonObject, user: JsonObject) =
        mapOf("count" to item.list("likes").size(), "likedBySender" to (user.get("id") in item.list("likes")))

    /** A page of the list, newest first, each entry as [show] gives it. */
    private fun page(call: Call, list: JsonArray, show: (JsonObject) -> JsonObject): Answer {
        call.user ?: return Answer(401)
        val offset = call.query["offset"]?.toInt() ?: 0
        val limit = call.query["limit"]?.toInt() ?: 20
        return Answer(200, list.map { it.asJsonObject }.sortedByDescending { it.get("created").asLong }.drop(offset).take(limit).map(show))
    }

    private fun trackEvent(call: Call): Answer {
        if (call.user == null) return Answer(401)
        if (!data.has("analytics")) data.add("analytics", JsonArray())
        data.getAsJsonArray("analytics").add(gson.toJsonTree(mapOf("type" to call.path[2], "id" to call.path[3])))
        return Answer(200)
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
}
