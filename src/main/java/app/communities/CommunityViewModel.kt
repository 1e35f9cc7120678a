package app.communities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import app.livedata.ObservableLiveData
import com.quaranix.messenger.android.feature.communities.CommunityController
import com.quaranix.messenger.android.io.persistence.data.Community
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import errors.ErrorHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A list of communities: those of one tab (all of them without a type), narrowed by the search
 * query. It loads again on refresh, on a new query and when a membership changes.
 */
class CommunityViewModel(
    private val type: CommunityLocalType?,
    private val controller: CommunityController,
    private val errorHandler: ErrorHandler
) : ViewModel() {

    val refreshing = MutableLiveData(false)

    /** The community the user picked, once. */
    val selectedCommunity: MutableLiveData<Community?> = ObservableLiveData()

    @Volatile
    private var query = ""
    private var source: DataSource<Int, Community>? = null

    val communities: LiveData<PagedList<Community>> = LivePagedListBuilder(object : DataSource.Factory<Int, Community>() {
        override fun create() = CommunitiesSource().also { source = it }
    }, PAGE_SIZE).build()

    init {
        viewModelScope.launch { controller.changes.collect { source?.invalidate() } }
    }

    fun refresh() {
        refreshing.value = true
        source?.invalidate()
    }

    fun search(text: String) {
        query = text
        source?.invalidate()
    }

    /** The server answers all communities at once, so the first load has them all. */
    private inner class CommunitiesSource : PositionalDataSource<Community>() {
        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Community>) {
            val communities = try {
                runBlocking { controller.communities() }
                    .filter { type?.contains(it) != false && it.name.orEmpty().contains(query, ignoreCase = true) }
            } catch (e: Exception) {
                errorHandler.handle(e)
                emptyList()
            }
            callback.onResult(communities, 0, communities.size)
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Community>) = callback.onResult(emptyList())
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
