package repository

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.PageSubscriptionRequest
import com.quaranix.messenger.android.io.persistence.data.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import resource.Resource

/** The workspace's pages: each page as last loaded, and the user's subscriptions to them. */
class PageRepository(private val api: CoyoApiInterface) {

    private val pages = MutableStateFlow<Map<String, Resource<Page>>>(emptyMap())

    /** The page as it loads and changes; Loading until refreshPage has loaded it. */
    fun observePage(idOrSlug: String): Flow<Resource<Page>> =
        pages.map { it[idOrSlug] ?: Resource.Loading() }.distinctUntilChanged()

    /** Loads the page, blocking: call it off the main thread. */
    fun refreshPage(idOrSlug: String) {
        val page = try {
            Resource.Success(api.getPage(idOrSlug).blockingGet())
        } catch (e: RuntimeException) {
            Resource.Error(e.cause?.message ?: e.message, pages.value[idOrSlug]?.dataOrNull())
        }
        put(idOrSlug, page)
    }

    suspend fun getPages(): List<Page> = api.getPages().onEach { page -> page.id?.let { put(it, Resource.Success(page)) } }

    /** Subscribes or unsubscribes; auto marks a subscription that comes from taking part. */
    suspend fun setSubscribed(pageId: String, subscribed: Boolean, auto: Boolean = false): Page {
        val page = if (subscribed) api.subscribePage(pageId, PageSubscriptionRequest(auto)) else api.unsubscribePage(pageId)
        put(pageId, Resource.Success(page))
        return page
    }

    private fun put(id: String, page: Resource<Page>) = pages.update { it + (id to page) }
}
