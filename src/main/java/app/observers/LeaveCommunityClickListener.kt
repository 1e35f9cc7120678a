package app.observers

import android.view.View
import app.communities.CommunityDetailsFragment
import com.quaranix.messenger.android.io.persistence.data.Community

/** The header's leave button asks the screen to leave the community. */
class LeaveCommunityClickListener(private val fragment: CommunityDetailsFragment, private val community: Community) :
    View.OnClickListener {

    override fun onClick(view: View) {
        fragment.viewModel.leaveRequest.value = community
    }
}
