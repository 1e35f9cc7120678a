package pagelist

import com.quaranix.messenger.android.io.persistence.data.Page

/** Taps on a page's row. */
interface PageClickListener {
    fun openPage(pageItem: Page)

    /** A long tap: subscribes or unsubscribes. */
    fun onPageItemToggle(item: Page)
}

/** The subscribe button of a page's row. */
interface PageSubscriptionListener {
    fun onPageSubscriptionToggle(item: Page)
}
