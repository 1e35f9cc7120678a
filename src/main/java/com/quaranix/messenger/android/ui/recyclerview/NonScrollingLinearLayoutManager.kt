package com.quaranix.messenger.android.ui.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical list that never scrolls itself, for lists nested in a scrolling row.
 */
class NonScrollingLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically() = false
}
