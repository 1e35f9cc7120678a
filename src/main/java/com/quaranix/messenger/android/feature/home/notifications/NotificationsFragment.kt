/*
 * Lists the user's notifications from the server a page at a time, through the paging library: a
 * DataSource.Factory makes a NotificationsSource, LivePagedListBuilder turns its pages into a
 * LiveData of PagedList, and each list goes to the adapter while the view is alive. A failed
 * request is reported through the ErrorHandler and yields an empty page instead of an exception.
 */
package com.quaranix.messenger.android.feature.home.notifications

import android.os.Bundle
import android.view.View
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import errors.ErrorHandler
import notifications.NotificationClickHandler
import notifications.NotificationListItem
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import base.BaseFragment

/** The user's notifications, newest first, a page at a time from the server; a tap opens what one is about. */
class NotificationsFragment : BaseFragment(R.layout.fragment_notifications) {

    private val api: CoyoApiInterface by inject()
    private val errorHandler: ErrorHandler by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = NotificationsAdapter(NotificationClickHandler(get()), viewLifecycleOwner, get(), get())
        view.findViewById<RecyclerView>(R.id.notificationsRecyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // With PAGE_SIZE 20 and no initial load size set, the paging library's default of three
        // pages applies: loadInitial asks for offset 0, limit 60, and each loadRange after it for
        // 20 more, e.g. offset 60, limit 20.
        LivePagedListBuilder(object : androidx.paging.DataSource.Factory<Int, NotificationListItem>() {
            override fun create() = NotificationsSource()
        }, PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build())
            .build().observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    /** Pages of notifications from the server; a page that fails to load is reported and left empty. */
    private inner class NotificationsSource : PositionalDataSource<NotificationListItem>() {

        /**
         * A null response body becomes an empty list. The paging library calls these loads off the
         * main thread, so the blocking execute() stays off the UI.
         */
        private fun load(offset: Int, limit: Int) = try {
            api.notifications(offset, limit).execute().body().orEmpty().map { NotificationListItem(it) }
        } catch (e: Exception) {
            errorHandler.handle(e)
            emptyList()
        }

        /**
         * This onResult takes only the start position and no total count, which fits placeholders
         * being off.
         */
        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<NotificationListItem>) =
            callback.onResult(load(0, params.requestedLoadSize), 0)

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<NotificationListItem>) =
            callback.onResult(load(params.startPosition, params.loadSize))
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
