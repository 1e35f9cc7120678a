/*
 * Each callback gets the community whose row or header was shown or tapped.
 */
package communities

import com.quaranix.messenger.android.io.persistence.data.Community

/** Taps on a community's row or header. */
interface CommunityItemListener {
    fun onItemShown(item: Community)
    fun onTitleClicked(item: Community)
    fun onJoinClicked(item: Community)
    fun onItemClicked(item: Community)
    fun onImageClicked(item: Community)
    fun onItemLongClicked(item: Community)
}
