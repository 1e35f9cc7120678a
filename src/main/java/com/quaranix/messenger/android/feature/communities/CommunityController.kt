package com.quaranix.messenger.android.feature.communities

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.data.Community
import errors.ErrorHandler
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext

/** The communities on the server: loading them, and joining and leaving, which [changes] tells. */
class CommunityController(private val api: CoyoApiInterface, private val errorHandler: ErrorHandler) {

    private val changed = MutableSharedFlow<Community>(extraBufferCapacity = 16)

    /** Each community whose membership changed, as the server tells it afterwards. */
    val changes: SharedFlow<Community> = changed

    suspend fun communities(): List<Community> = api.getCommunities()

    suspend fun community(id: String): Community = api.getCommunity(id)

    suspend fun join(community: Community) = change { api.joinCommunity(community.id) }

    suspend fun leave(community: Community) = change { api.leaveCommunity(community.id) }

    /** A change goes through even when the screen that asked for it closes meanwhile. */
    private suspend fun change(request: suspend () -> Community) = withContext(NonCancellable) {
        try {
            changed.emit(request())
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }
}
