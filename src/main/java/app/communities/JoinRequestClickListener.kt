package app.communities

import android.view.View
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import com.quaranix.messenger.android.io.persistence.data.Community
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus

/** The join label: joins, or asks to join; members and waiting requests have nothing to do. */
class JoinRequestClickListener(private val activity: CommunityDetailsActivity, private val community: Community) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (!community.isMember && community.membershipStatus != MembershipStatus.PENDING) activity.onJoinClicked(community)
    }
}
