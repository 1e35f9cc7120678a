package app.results

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

/** A paged list of results for its screen. */
class ResultsViewModel : ViewModel() {
    val results = MutableLiveData<PagedList<*>>()
}
