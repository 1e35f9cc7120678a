package com.quaranix.messenger.android.util

/**
 * A message bubble's shape by its side and its place in a run of one author's messages: the
 * corners on the side of the run's neighbours are small.
 */
enum class BubbleShape(val left: Boolean, val smallTop: Boolean, val smallBottom: Boolean) {
    LEFT_IN_BETWEEN(true, true, true),
    LEFT_END(true, true, false),
    LEFT_START(true, false, true),
    LEFT_SINGLE(true, false, false),
    RIGHT_IN_BETWEEN(false, true, true),
    RIGHT_END(false, true, false),
    RIGHT_START(false, false, true),
    RIGHT_SINGLE(false, false, false)
}
