package domain

import androidx.lifecycle.MutableLiveData

/**
 * When the cached timeline was last refreshed and when it must be refreshed next (milliseconds),
 * whether the user's own timeline has new items, and the counters of news viewed and new comments
 * that the server's events raise.
 */
class InvalidationTracker {
    var nextInvalidationTime = 0L
    var lastInvalidationTime = 0L
    var lastRefreshTime = 0L
    val hasNewItems = MutableLiveData(false)
    val newsViewedCount = MutableLiveData<Int>()
    val newCommentsCount = MutableLiveData<Int>()
}
