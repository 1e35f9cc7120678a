// Stand-in for the workspace's server that the app talks to through CoyoApiInterface, which can't
// be had here. It serves HTTP on the loopback address and a free port and keeps its data in
// memory, loaded from a seed file (users with passwords, contacts, channels, messages, the homepage
// with its widgets and poll votes, apps, timeline items, news and the other senders, notifications) and files.json beside
// it (the senders' documents; the likes and comments of documents, timeline items and news). Each
// route answers from and changes that data. To add an endpoint, add a route ("METHOD path", with *
// for one path segment) to routes. It keeps the files uploaded to chats, timeline posts and
// profiles, and the seed messages' files beside it. Events (a new timeline item) go out through a
// WebSocket on a port of its own, which GET api/websocket names.
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CountDownLatch

class ServerStandIn(seed: File = File("stubs/standin/seed.json")) {

    private class Call(val path: List<String>, val body: JsonObject, val user: JsonObject?, val token: String?,
                       val query: Map<String, String> = emptyMap(), val bytes: ByteArray = ByteArray(0), val contentType: String? = null)

    private class Answer(val status: Int, val body: Any = emptyMap<String, Any>(), val contentType: String = "application/json")

    private val gson = Gson()
    private val data: JsonObject = seed.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val documentsDir = seed.parentFile
    init {
        File(documentsDir, "files.json").reader().use { JsonParser.parseReader(it).asJsonObject }.entrySet().forEach { data.add(it.key, it.value) }
    }
    private val users: List<JsonObject> = data.getAsJsonArray("users").map { it.asJsonObject }
    private val sessions = HashMap<String, JsonObject>()
    private val blockedUntil = users.associate { it.text("id") to System.currentTimeMillis() + (it.get("blockedSeconds")?.asLong ?: 0) * 1000 }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    private val routes: Map<String, (Call) -> Answer> = mapOf(
        "GET api/pages" to { call -> call.user?.let { user -> Answer(200, seedList("pages").map { page(it.asJsonObject, user) }) } ?: Answer(401) },
        "GET api/pages/*" to { call -> seedItem(call, "pages") { page, user -> Answer(200, page(page, user)) } },
        "POST api/pages/*/subscription" to { call -> subscribe(call, true) },
        "DELETE api/pages/*/subscription" to { call -> subscribe(call, false) },
        "GET api/communities" to ::communities,
        "GET api/communities/*" to { call -> seedItem(call, "communities") { community, user -> community(community, user)?.let { Answer(200, it) } ?: Answer(404) } },
        "POST api/communities/*/members" to { call -> membership(call, true) },
        "DELETE api/communities/*/members" to { call -> membership(call, false) },
        "GET api/users/*" to { call -> users.firstOrNull { it.text("id") == call.path[2] }?.takeIf { call.user != null }?.let { Answer(200, profile(it)) } ?: Answer(404) },
        "PUT api/users/*/profile" to ::updateProfile,
        "POST api/users/*/files" to { call -> pathUser(call)?.let { keepFile(call, "/api/users/${it.text("id")}/files") } ?: Answer(401) },
        "GET api/users/*/files/*" to ::serveFile,
        "GET api/senders/*/news" to { call -> call.user?.let { Answer(200, seedList("news").filter { it.asJsonObject.text("senderId") == call.path[2] }) } ?: Answer(401) },
        "GET api/engage/version" to { _ -> Answer(200, mapOf("version" to data.text("backendVersion"), "features" to data.get("features"))) },
        "GET api/sso/settings" to { _ -> Answer(200, data.get("ssoSettings")) },
        "GET api/authentication/providers" to { _ -> Answer(200, data.get("authProviders")) },
        "POST api/authentication/login" to ::login,
        "POST api/authentication/logout" to ::logout,
        "POST web/logout" to ::logout,
        "PUT api/users/*/password" to ::changePassword,
        "POST api/users/*/devices" to ::registerDevice,
        "GET api/homepage" to ::homepage,
        "POST api/widgets/*/options/*/votes" to ::vote,
        "DELETE api/widgets/*/options/*/votes/*" to ::unvote,
        "GET api/channels/*/messages" to ::messages,
        "POST api/channels/*/messages" to ::sendMessage,
        "DELETE api/channels/*/messages/*" to ::deleteMessage,
        "POST api/channels/*/files" to ::uploadFile,
        "GET api/channels/*/files/*" to ::downloadFile,
        "PUT api/channels/*/read" to ::markRead,
        "PUT api/channels/*/archive" to ::archive,
        "DELETE api/channels/*/members/*" to ::leave,
        "PUT api/channels/*/admins/*" to { call -> setAdmin(call, true) },
        "DELETE api/channels/*/admins/*" to { call -> setAdmin(call, false) },
        "GET api/likes/*/*" to ::likes,
        "GET api/users" to ::contacts,
        "GET api/users/*/channels" to ::channels,
        "POST api/users/*/channels/*" to ::singleChannel,
        "PUT api/users/*/channels" to ::updateChannels,
        "GET api/senders/*" to ::sender,
        "GET api/senders/*/documents/*" to ::document,
        "GET web/senders/*/documents/*" to ::download,
        "GET api/likes/*/*/senders/*" to { call -> likes(call, null) },
        "POST api/likes/*/*/senders/*" to { call -> likes(call, true) },
        "DELETE api/likes/*/*/senders/*" to { call -> likes(call, false) },
        "GET api/comments/*/*" to ::comments,
        "POST api/comments/*/*" to ::postComment,
        "GET api/apps" to { call -> call.user?.let { Answer(200, data.get("apps")) } ?: Answer(401) },
        "GET api/users/*/permissions" to { call -> pathUser(call)?.let { Answer(200, it.get("permissions") ?: JsonArray()) } ?: Answer(401) },
        "GET api/timeline/items" to ::timelineItems,
        "GET api/timeline/items/*" to { call -> withItem(call) { Answer(200, itemFor(it, call.user!!, TIMELINE_ITEM)) } },
        "POST api/timeline/items" to ::createTimelineItem,
        "POST api/timeline/files" to ::uploadFile,
        "GET api/timeline/files/*" to ::serveFile,
        "DELETE api/timeline/items/*" to ::deleteTimelineItem,
        "POST api/timeline/items/*/read" to { call -> withItem(call) { it.mark("readBy", call.user!!, true); Answer(200) } },
        "PUT api/subscriptions/*" to { call -> withItem(call, 2) { it.mark("subscribers", call.user!!, true); Answer(200) } },
        "DELETE api/subscriptions/*" to { call -> withItem(call, 2) { it.mark("subscribers", call.user!!, false); Answer(200) } },
        "GET api/websocket" to { _ -> Answer(200, mapOf("url" to "ws://${events.address.hostString}:${events.port}/")) },
        "POST api/analytics/*/*" to ::trackEvent,
        "GET api/subscriptions/*" to { call -> withItem(call, 2) { Answer(200, call.user!!.get("id") in it.list("subscribers")) } },
        "GET api/news" to { call -> paged(call, data.getAsJsonArray("news"), "publishedAt") { itemFor(it, call.user!!, BLOG_ARTICLE) } },
        "GET api/news/*" to { call -> withItem(call, 2) { Answer(200, itemFor(it, call.user!!, BLOG_ARTICLE)) } },
        "GET api/notifications" to { call ->
            paged(call, data.getAsJsonArray("notifications").filtered { it.text("userId") == call.user?.text("id") }) { it }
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
        val received = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type")
        val json = type == null || type.startsWith("application/json")
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val query = exchange.requestURI.query.orEmpty().split("&").filter { "=" in it }.associate { it.substringBefore("=") to it.substringAfter("=") }
        val body = if (!json || String(received).isBlank()) JsonObject() else JsonParser.parseString(String(received)).asJsonObject
        val call = Call(path, body, sessions[token], token, query, received, type)
        val answer = route?.value?.invoke(call) ?: Answer(404)
        val bytes = answer.body as? ByteArray ?: gson.toJson(answer.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", answer.contentType)
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun seedList(name: String): JsonArray = data.getAsJsonArray(name)

    private fun JsonObject.ids(name: String) = getAsJsonArray(name)?.map { it.asString }.orEmpty()

    private fun JsonObject.setIds(name: String, ids: Collection<String?>) = add(name, JsonArray().apply { ids.forEach(::add) })

    /** Answers from the item of the path in the seed's list, for a signed-in user. */
    private fun seedItem(call: Call, name: String, answer: (JsonObject, JsonObject) -> Answer): Answer {
        val user = call.user ?: return Answer(401)
        return seedList(name).map { it.asJsonObject }.firstOrNull { it.text("id") == call.path[2] }?.let { answer(it, user) } ?: Answer(404)
    }

    /** A page as the user sees it. */
    private fun page(page: JsonObject, user: JsonObject) = mapOf(
        "id" to page.text("id"), "name" to page.text("name"), "isPublic" to (page.get("isPublic")?.asBoolean ?: false),
        "subscriberCount" to page.ids("subscribers").size, "subscribed" to (user.text("id") in page.ids("subscribers")),
        "autoSubscribed" to (user.text("id") in page.ids("autoSubscribers"))
    )

    private fun subscribe(call: Call, subscribed: Boolean) = seedItem(call, "pages") { page, user ->
        val id = user.text("id")
        val auto = subscribed && call.body.get("auto")?.asBoolean == true
        page.setIds("subscribers", page.ids("subscribers") - id + listOfNotNull(id.takeIf { subscribed }))
        page.setIds("autoSubscribers", page.ids("autoSubscribers") - id + listOfNotNull(id.takeIf { auto }))
        Answer(200, page(page, user))
    }

    /** A community as the user sees it: a private one only with an invitation or a membership. */
    private fun community(community: JsonObject, user: JsonObject): Map<String, Any?>? {
        val members = community.getAsJsonObject("members")
        val status = members.get(user.text("id"))?.asString
        if (community.text("visibility") == "PRIVATE" && status == null) return null
        return mapOf(
            "id" to community.text("id"), "name" to community.text("name"), "description" to community.text("description"),
            "visibility" to community.text("visibility"), "categories" to community.get("categories"), "membershipStatus" to status,
            "memberCount" to members.entrySet().count { it.value.asString == "APPROVED" || it.value.asString == "ADMIN" }
        )
    }

    private fun communities(call: Call): Answer {
        val user = call.user ?: return Answer(401)
        return Answer(200, seedList("communities").mapNotNull { community(it.asJsonObject, user) })
    }

    /**
     * Joining a public community or taking an invitation makes a member, joining a protected one a
     * request; leaving ends either.
     */
    private fun membership(call: Call, join: Boolean) = seedItem(call, "communities") { community, user ->
        val members = community.getAsJsonObject("members")
        val id = user.text("id")
        val status = members.get(id)?.asString
        when {
            !join -> members.remove(id)
            status == "INVITED" || community.text("visibility") == "PUBLIC" && status == null -> members.addProperty(id, "APPROVED")
            community.text("visibility") == "PROTECTED" && status == null -> members.addProperty(id, "PENDING")
            status == null -> return@seedItem Answer(403)
        }
        community(community, user)?.let { Answer(200, it) } ?: Answer(200, mapOf("id" to community.text("id")))
    }

    /** What others may see of a user. */
    private fun profile(user: JsonObject) = user.entrySet()
        .filter { it.key !in setOf("username", "password", "passwordChangeRequired", "blockedSeconds", "devices") }
        .associate { it.key to it.value }

    /** Users change their own profile's images. */
    private fun updateProfile(call: Call): Answer {
        val user = pathUser(call) ?: return Answer(401)
        for (field in listOf("avatar", "cover")) call.body.text(field)?.let { user.addProperty(field, it) }
        return Answer(200, profile(user))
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

    private val homepageData = data.getAsJsonObject("homepage")
    private val widgets = homepageData.getAsJsonArray("widgets").map { it.asJsonObject }

    private fun homepage(call: Call): Answer {
        val user = call.user ?: return Answer(401)
        return Answer(200, mapOf("name" to homepageData.text("name"), "widgets" to widgets.map { widgetFor(it, user) }))
    }

    /** A widget as the user sees it: a poll's answers with their counts and the user's own votes. */
    private fun widgetFor(widget: JsonObject, user: JsonObject): JsonObject {
        val answer = JsonObject()
        listOf("id", "type", "settings", "state").forEach { key -> widget.get(key)?.let { answer.add(key, it) } }
        val options = widget.getAsJsonArray("options") ?: return answer
        val votes = widget.getAsJsonArray("votes").map { it.asJsonObject }
        val answers = options.map { it.asJsonObject }.map { option ->
            val own = votes.firstOrNull { it.text("optionId") == option.text("id") && it.text("userId") == user.text("id") }
            mapOf("widgetId" to widget.text("id"), "id" to option.text("id"), "text" to option.text("text"),
                "count" to votes.count { it.text("optionId") == option.text("id") }, "selected" to (own != null), "answerId" to own?.text("id"))
        }
        answer.add("state", gson.toJsonTree(mapOf("maxVotes" to votes.size, "answers" to answers,
            "voted" to votes.any { it.text("userId") == user.text("id") })))
        return answer
    }

    /** The poll of the path, if it is still open; a closed poll takes no votes. */
    private fun openPoll(call: Call): JsonObject? = widgets.firstOrNull { it.text("id") == call.path[2] && it.has("votes") }
        ?.takeUnless { it.getAsJsonObject("settings").get("pollClosed")?.asBoolean == true }

    private fun vote(call: Call): Answer {
        val user = call.user ?: return Answer(401)
        val poll = openPoll(call) ?: return Answer(400)
        val votes = poll.getAsJsonArray("votes")
        val own = votes.map { it.asJsonObject }.filter { it.text("userId") == user.text("id") }
        val allowed = poll.getAsJsonObject("settings").get("totalVotes")?.asInt ?: 1
        if (poll.getAsJsonArray("options").none { it.asJsonObject.text("id") == call.path[4] }) return Answer(404)
        if (own.size >= allowed || own.any { it.text("optionId") == call.path[4] }) return Answer(400)
        votes.add(gson.toJsonTree(mapOf("id" to UUID.randomUUID().toString(), "optionId" to call.path[4], "userId" to user.text("id"))))
        return Answer(200, widgetFor(poll, user))
    }

    private fun unvote(call: Call): Answer {
        val user = call.user ?: return Answer(401)
        val poll = openPoll(call) ?: return Answer(400)
        val votes = poll.getAsJsonArray("votes")
        val vote = votes.firstOrNull { it.asJsonObject.text("id") == call.path[6] && it.asJsonObject.text("userId") == user.text("id") }
            ?: return Answer(404)
        votes.remove(vote)
        return Answer(200, widgetFor(poll, user))
    }

    /** The channel of the path, if the session's user is one of its members. */
    private fun memberChannel(call: Call): JsonObject? = data.getAsJsonArray("channels").map { it.asJsonObject }
        .firstOrNull { it.text("id") == call.path[2] && it.getAsJsonArray("members").contains(call.user?.get("id")) }

    private fun channelMessages(channelId: String?) =
        data.getAsJsonArray("messages").map { it.asJsonObject }.filter { it.text("channelId") == channelId }

    private fun messages(call: Call): Answer {
        val channel = memberChannel(call) ?: return Answer(404)
        return Answer(200, channelMessages(channel.text("id")))
    }

    /**
     * Posts the message as the user's, with the file uploaded to the channel that it names if any: it is unread for
     * the other members and brings the channel back from their archives.
     */
    private fun sendMessage(call: Call): Answer {
        val channel = memberChannel(call) ?: return Answer(404)
        val text = call.body.text("message") ?: return Answer(400)
        val file = call.body.getAsJsonObject("attachment")?.let { files[it.text("id")]?.first }
        if (text.isBlank() && file == null) return Answer(400)
        val now = System.currentTimeMillis()
        val message = JsonObject().apply {
            addProperty("id", "m-${UUID.randomUUID()}")
            addProperty("channelId", channel.text("id"))
            addProperty("contact", call.user!!.text("id"))
            addProperty("message", text)
            addProperty("created", now)
            addProperty("hasAttachments", file != null)
            file?.let { add("attachment", it) }
        }
        data.getAsJsonArray("messages").add(message)
        channel.addProperty("updated", now)
        channel.remove("archivedBy")
        val unread = channel.getAsJsonObject("unread") ?: JsonObject().also { channel.add("unread", it) }
        channel.getAsJsonArray("members").map { it.asString }.filter { it != call.user!!.text("id") }
            .forEach { unread.addProperty(it, (unread.get(it)?.asLong ?: 0) + 1) }
        return Answer(200, message)
    }

    /** The files uploaded to channels, timeline posts and profiles, by id: what is told of each, and its bytes; a seed message's comes from its file beside the seed. */
    private val files = data.getAsJsonArray("messages").map { it.asJsonObject }.filter { it.has("file") }.associateTo(HashMap()) {
        it.getAsJsonObject("attachment").text("id")!! to (it.getAsJsonObject("attachment") to File(documentsDir, it.text("file")!!).readBytes())
    }

    /** Keeps the body's bytes as a file of the channel (of the timeline, for a post), under the query's name. */
    private fun uploadFile(call: Call): Answer {
        val folder = if (call.path[1] == "timeline") "/api/timeline".takeIf { call.user != null } ?: return Answer(401)
            else "/api/channels/${(memberChannel(call) ?: return Answer(404)).text("id")}"
        return keepFile(call, "$folder/files")
    }

    /** Keeps the body's bytes as a file under the query's name, served at the folder's path and the file's id. */
    private fun keepFile(call: Call, folder: String): Answer {
        val id = "f-${UUID.randomUUID()}"
        val file = JsonObject().apply {
            addProperty("id", id)
            addProperty("name", URLDecoder.decode(call.query["name"] ?: id, "UTF-8"))
            addProperty("contentType", call.contentType ?: "application/octet-stream")
            addProperty("size", call.bytes.size)
            addProperty("url", "$folder/$id")
        }
        files[id] = file to call.bytes
        return Answer(200, file)
    }

    private fun downloadFile(call: Call): Answer {
        memberChannel(call) ?: return Answer(404)
        return serveFile(call)
    }

    /** The kept file whose path the call names. */
    private fun serveFile(call: Call): Answer {
        val (file, bytes) = files[call.path.last()]?.takeIf { it.first.text("url") == "/" + call.path.joinToString("/") } ?: return Answer(404)
        return Answer(200, bytes, file.text("contentType")!!)
    }

    /** Deletes a message of the user's: it stays, marked deleted and without its text. */
    private fun deleteMessage(call: Call): Answer {
        val channel = memberChannel(call) ?: return Answer(404)
        val message = channelMessages(channel.text("id")).firstOrNull { it.text("id") == call.path[4] } ?: return Answer(404)
        if (message.text("contact") != call.user!!.text("id")) return Answer(403)
        message.addProperty("deleted", true)
        message.addProperty("message", "")
        return Answer(200, message)
    }

    private fun markRead(call: Call): Answer {
        val channel = memberChannel(call) ?: return Answer(404)
        channel.getAsJsonObject("unread")?.addProperty(call.user!!.text("id"), 0)
        return Answer(200)
    }

    private fun archive(call: Call): Answer {
        val channel = memberChannel(call) ?: return Answer(404)
        val archivedBy = channel.getAsJsonArray("archivedBy") ?: JsonArray().also { channel.add("archivedBy", it) }
        if (!archivedBy.contains(call.user!!.get("id"))) archivedBy.add(call.user.get("id"))
        return Answer(200)
    }

    /** The user leaves the channel; only the channel's admins remove others. */
    private fun leave(call: Call): Answer {
        val channel = memberChannel(call) ?: return Answer(404)
        val userId = call.user!!.get("id")
        if (call.path[4] != userId.asString && channel.getAsJsonArray("admins")?.contains(userId) != true) return Answer(403)
        if (!channel.getAsJsonArray("members").remove(JsonPrimitive(call.path[4]))) return Answer(404)
        return Answer(200)
    }

    /** An admin of the channel makes a member an admin too, or no longer one; answers the channel's admins. */
    private fun setAdmin(call: Call, admin: Boolean): Answer {
        val channel = memberChannel(call) ?: return Answer(404)
        val admins = channel.getAsJsonArray("admins")
        if (!admins.contains(call.user!!.get("id"))) return Answer(403)
        val member = JsonPrimitive(call.path[4])
        if (!channel.getAsJsonArray("members").contains(member)) return Answer(404)
        admins.remove(member)
        if (admin) admins.add(member)
        return Answer(200, admins)
    }

    /** A page (query page, pageSize) of the users who liked the target of the path (type, id). */
    private fun likes(call: Call): Answer {
        call.user ?: return Answer(401)
        val pageSize = call.query["pageSize"]?.toInt() ?: 20
        val likers = data.getAsJsonArray("likes").map { it.asJsonObject }
            .filter { it.text("targetType") == call.path[2] && it.text("targetId") == call.path[3] }
            .mapNotNull { like -> users.firstOrNull { it.text("id") == like.text("senderId") } }
        return Answer(200, likers.drop((call.query["page"]?.toInt() ?: 0) * pageSize).take(pageSize).map { user ->
            val name = user.text("displayName")
            mapOf("type" to "user", "displayName" to name, "firstName" to user.text("firstName"), "lastName" to user.text("lastName"),
                "author" to mapOf("id" to user.text("id"), "name" to name, "displayName" to name, "avatar" to user.text("avatar")))
        })
    }

    private fun contacts(call: Call): Answer {
        call.user ?: return Answer(401)
        return Answer(200, users.map(::profile))
    }

    private fun userChannels(userId: String?) =
        data.getAsJsonArray("channels").map { it.asJsonObject }.filter { userId in it.getAsJsonArray("members").map { m -> m.asString } }

    private fun JsonObject.hasUser(list: String, userId: String?) = getAsJsonArray(list)?.any { it.asString == userId } == true

    /** The user's channels but those the user archived, each with its last message and the user's unread count, pin and mute. */
    private fun channels(call: Call): Answer {
        val userId = pathUser(call)?.text("id") ?: return Answer(401)
        return Answer(200, userChannels(userId).filter { !it.hasUser("archivedBy", userId) }.map { channelFor(it, userId) })
    }

    /** The channel as the user sees it. */
    private fun channelFor(channel: JsonObject, userId: String) = channel.deepCopy().apply {
        add("message", channelMessages(channel.text("id")).maxByOrNull { it.get("created").asLong })
        addProperty("unreadCount", channel.getAsJsonObject("unread")?.get(userId)?.asLong ?: 0)
        addProperty("pinned", channel.hasUser("pinnedBy", userId))
        addProperty("muted", channel.hasUser("mutedBy", userId))
    }

    /** The user's one-to-one channel with the contact of the path, made and kept if the two have none. */
    private fun singleChannel(call: Call): Answer {
        val userId = pathUser(call)?.text("id") ?: return Answer(401)
        val contactId = call.path[4]
        if (contactId == userId || users.none { it.text("id") == contactId }) return Answer(404)
        val channel = userChannels(userId).firstOrNull { it.text("type") == "SINGLE" && contactId in it.ids("members") }
            ?: JsonObject().apply {
                addProperty("id", "ch-${UUID.randomUUID()}")
                addProperty("type", "SINGLE")
                setIds("members", listOf(userId, contactId))
                setIds("admins", emptyList())
                addProperty("updated", System.currentTimeMillis())
                data.getAsJsonArray("channels").add(this)
            }
        return Answer(200, channelFor(channel, userId))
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

    private fun list(name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }

    /** A user, else a page, community or other sender of the seed (such as the homepage's), as the app shows it. */
    private fun sender(call: Call): Answer {
        call.user ?: return Answer(401)
        val id = call.path[2]
        users.firstOrNull { it.text("id") == id }?.let { user ->
            return Answer(200, mapOf("id" to id, "slug" to user.text("username"), "displayName" to user.text("displayName"),
                "typeName" to "user", "target" to "profile/${user.text("username")}", "active" to user.get("active")))
        }
        val (typeName, sender) = listOf("page" to "pages", "community" to "communities", "page" to "senders")
            .firstNotNullOfOrNull { (type, name) -> list(name).firstOrNull { it.text("id") == id }?.let { type to it } } ?: return Answer(404)
        return Answer(200, mapOf("id" to id, "displayName" to sender.text("name"), "typeName" to typeName, "target" to "/web/senders/$id"))
    }

    private fun findDocument(call: Call): JsonObject? =
        list("documents").firstOrNull { it.text("senderId") == call.path[2] && it.text("id") == call.path[4] }

    private fun commentsOf(type: String, id: String?) =
        list("comments").filter { it.text("targetType") == type && it.text("targetId") == id }.sortedBy { it.get("created").asLong }

    /** The document with its download path and comment count; its file stays out. */
    private fun document(call: Call): Answer {
        call.user ?: return Answer(401)
        val document = findDocument(call)?.deepCopy() ?: return Answer(404)
        document.remove("file")
        document.addProperty("downloadPath", "/web/senders/${call.path[2]}/documents/${call.path[4]}")
        document.addProperty("commentCount", commentsOf("file", document.text("id")).size)
        return Answer(200, document)
    }

    private fun download(call: Call): Answer {
        val document = findDocument(call) ?: return Answer(404)
        val file = document.text("file") ?: return Answer(404)
        return Answer(200, File(documentsDir, file).readBytes(), document.text("contentType")!!)
    }

    /** The target's likes as the sender sees them, after liking (like true) or unliking (false) it. */
    private fun likes(call: Call, like: Boolean?): Answer {
        val senderId = call.user?.text("id")?.takeIf { it == call.path[5] } ?: return Answer(401)
        val likes = data.getAsJsonArray("likes")
        val targetLikes = likes.map { it.asJsonObject }.filter { it.text("targetType") == call.path[2] && it.text("targetId") == call.path[3] }
        val own = targetLikes.firstOrNull { it.text("senderId") == senderId }
        if (like == true && own == null) {
            likes.add(JsonObject().apply {
                addProperty("targetType", call.path[2]); addProperty("targetId", call.path[3]); addProperty("senderId", senderId)
            })
            return likes(call, null)
        }
        if (like == false && own != null) {
            likes.remove(own)
            return likes(call, null)
        }
        return Answer(200, mapOf("count" to targetLikes.size, "likedBySender" to (own != null)))
    }

    private fun comment(comment: JsonObject) = mapOf("id" to comment.text("id"), "message" to comment.text("message"),
        "created" to comment.get("created").asLong, "authorName" to users.firstOrNull { it.text("id") == comment.text("authorId") }?.text("displayName"))

    private fun comments(call: Call): Answer {
        call.user ?: return Answer(401)
        return Answer(200, commentsOf(call.path[2], call.path[3]).map(::comment))
    }

    private fun postComment(call: Call): Answer {
        val user = call.user ?: return Answer(401)
        val message = call.body.text("message")?.trim()
        if (message.isNullOrEmpty()) return Answer(400)
        val comment = JsonObject().apply {
            addProperty("id", "c-${UUID.randomUUID()}")
            addProperty("targetType", call.path[2])
            addProperty("targetId", call.path[3])
            addProperty("authorId", user.text("id"))
            addProperty("message", message)
            addProperty("created", System.currentTimeMillis())
        }
        data.getAsJsonArray("comments").add(comment)
        return Answer(200, comment(comment))
    }

    private val timeline: JsonArray get() = data.getAsJsonArray("timeline")

    /** A page of a timeline: "personal" has every item, "sender" the sender's own. */
    private fun timelineItems(call: Call): Answer = paged(call, timeline.filtered {
        call.query["type"] != "sender" || it.text("authorId") == call.query["senderId"]
    }) { itemFor(it, call.user!!, TIMELINE_ITEM) }

    private fun JsonArray.filtered(keep: (JsonObject) -> Boolean) = JsonArray().also { all -> filter { keep(it.asJsonObject) }.forEach(all::add) }

    /** The item of the path (by id or name) for the session's user, or the answer without one. */
    private fun withItem(call: Call, segment: Int = 3, answer: (JsonObject) -> Answer): Answer {
        if (call.user == null) return Answer(401)
        val item = (timeline + data.getAsJsonArray("news")).map { it.asJsonObject }.firstOrNull { it.text("id") == call.path[segment] || it.text("name") == call.path[segment] }
        return item?.let(answer) ?: Answer(404)
    }

    /**
     * An item (of the likes' target type) as the user sees it: with the author's name, the count of
     * likes, and whether the user likes, follows or has read it.
     */
    private fun itemFor(item: JsonObject, user: JsonObject, type: String): JsonObject = item.deepCopy().apply {
        val id = user.get("id")
        val likes = data.getAsJsonArray("likes").map { it.asJsonObject }.filter { it.text("targetType") == type && it.text("targetId") == item.text("id") }
        addProperty("authorName", users.firstOrNull { it.text("id") == item.text("authorId") }?.text("displayName"))
        addProperty("likeCount", likes.size)
        addProperty("liked", likes.any { it.get("senderId") == id })
        addProperty("subscribed", id in item.list("subscribers"))
        addProperty("unread", id !in item.list("readBy"))
        listOf("subscribers", "readBy").forEach { remove(it) }
    }

    private fun JsonObject.list(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }

    /** Adds the user to the item's list (likes, subscribers, readBy) or takes them off it. */
    private fun JsonObject.mark(name: String, user: JsonObject, on: Boolean) {
        val list = list(name)
        list.remove(user.get("id"))
        if (on) list.add(user.get("id"))
    }

    /** A post by the session's user, with its photo where it has one, which every event listener hears of. */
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
            call.body.text("imageUrl")?.let { addProperty("imageUrl", it) }
            addProperty("created", System.currentTimeMillis())
        }
        timeline.add(item)
        events.broadcast(gson.toJson(mapOf("topic" to "NewTimelineItems", "content" to id)))
        return Answer(200, itemFor(item, user, TIMELINE_ITEM))
    }

    private fun deleteTimelineItem(call: Call): Answer = withItem(call) { item ->
        if (item.text("authorId") != call.user!!.text("id")) return@withItem Answer(400)
        timeline.remove(item)
        Answer(200)
    }

    /** A page (query offset, limit) of the list, newest (by the time field) first, each entry as [show] gives it. */
    private fun paged(call: Call, list: JsonArray, time: String = "created", show: (JsonObject) -> JsonObject): Answer {
        call.user ?: return Answer(401)
        val offset = call.query["offset"]?.toInt() ?: 0
        val limit = call.query["limit"]?.toInt() ?: 20
        return Answer(200, list.map { it.asJsonObject }.sortedByDescending { it.get(time).asLong }.drop(offset).take(limit).map(show))
    }

    private fun trackEvent(call: Call): Answer {
        if (call.user == null) return Answer(401)
        if (!data.has("analytics")) data.add("analytics", JsonArray())
        data.getAsJsonArray("analytics").add(gson.toJsonTree(mapOf("type" to call.path[2], "id" to call.path[3])))
        return Answer(200)
    }

    private companion object {
        const val TIMELINE_ITEM = "timeline-item"
        const val BLOG_ARTICLE = "blog-article"
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
}
