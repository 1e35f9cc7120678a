package com.quaranix.messenger.android.paging

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** What a paged list shows: its first page loading, nothing, or its items. */
enum class UIPagedListState { LOADING, EMPTY, LOADED }

/** Holds a list's state (LOADING at first) and runs the callback of each state set. */
class PagedListStateDelegate(
    private val onLoading: () -> Unit,
    private val onEmpty: () -> Unit,
    private val onLoaded: () -> Unit
) : ReadWriteProperty<Any?, UIPagedListState> {

    private var state = UIPagedListState.LOADING

    override fun getValue(thisRef: Any?, property: KProperty<*>) = state

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: UIPagedListState) {
        state = value
        when (value) {
            UIPagedListState.LOADING -> onLoading()
            UIPagedListState.EMPTY -> onEmpty()
            UIPagedListState.LOADED -> onLoaded()
        }
    }
}
