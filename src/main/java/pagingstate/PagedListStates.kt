package pagingstate

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.quaranix.messenger.android.paging.UIPagedListState

/** LOADING until the list has arrived, then EMPTY or LOADED. */
fun <T> LiveData<PagedList<T>>.toUIPagedListState(): UIPagedListState = value.let {
    if (it == null) UIPagedListState.LOADING else if (it.isEmpty()) UIPagedListState.EMPTY else UIPagedListState.LOADED
}
