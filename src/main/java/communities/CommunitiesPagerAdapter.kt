/*
 * Gives the pager one page per CommunityLocalType constant, each page a CommunitiesFragment for
 * that type.
 */
package communities

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.communities.CommunitiesFragment
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType

/** One list of communities for each tab, in CommunityLocalType's order. */
class CommunitiesPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount() = CommunityLocalType.values().size

    /**
     * Position n is the nth constant, so reordering the enum reorders the tabs.
     */
    override fun createFragment(position: Int) = CommunitiesFragment.newInstance(CommunityLocalType.values()[position])
}
