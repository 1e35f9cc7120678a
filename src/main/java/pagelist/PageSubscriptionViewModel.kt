/*
 * Holds the state of the pages list. loadPages and toggleSubscription both run through request,
 * which turns loading on and off around the call and turns a failure into an error message.
 * emptyState follows pages, so it gets a value only once pages has one.
 */
package pagelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaranix.messenger.android.io.persistence.data.Page
import errors.ErrorHandler
import kotlinx.coroutines.launch
import repository.PageRepository

/** The pages list: the pages the user may see, and subscribing to them. */
class PageSubscriptionViewModel(private val repository: PageRepository, private val errorHandler: ErrorHandler) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<String>()
    val pages = MutableLiveData<List<Page>>()
    val emptyState: LiveData<Boolean> = Transformations.map(pages) { it.isEmpty() }

    fun loadPages() = request {
        pages.value = repository.getPages()
    }

    fun toggleSubscription(page: Page) = request {
        val changed = repository.setSubscribed(page.id ?: return@request, !page.subscribed)
        // Only the row with the changed page's id is replaced, which keeps the list order. Before
        // any load, pages stays null.
        pages.value = pages.value?.map { if (it.id == changed.id) changed else it }
    }

    private fun request(block: suspend () -> Unit) = viewModelScope.launch {
        loading.value = true
        try {
            block()
        } catch (e: Exception) {
            errorHandler.handle(e)
            error.value = e.message ?: e.toString()
        }
        loading.value = false
    }
}
