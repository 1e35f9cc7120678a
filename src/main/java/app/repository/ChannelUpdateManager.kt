package app.repository

import java.util.concurrent.ConcurrentHashMap

/** Which channels are loading their messages from the server right now. */
class ChannelUpdateManager {

    private val loading = ConcurrentHashMap.newKeySet<String>()

    fun loadingChannelIds(): Collection<String> = loading

    suspend fun <T> update(channelId: String, block: suspend () -> T): T {
        loading += channelId
        try {
            return block()
        } finally {
            loading -= channelId
        }
    }
}
