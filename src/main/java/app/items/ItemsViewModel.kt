package app.items

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

/** A paged list of items for its screen. */
class ItemsViewModel : ViewModel() {
    val items = MutableLiveData<PagedList<*>>()
}
