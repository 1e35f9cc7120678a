package domain

/** When the cached timeline was last refreshed and when it must be refreshed next (milliseconds). */
class InvalidationTracker {
    var nextInvalidationTime = 0L
    var lastInvalidationTime = 0L
}
