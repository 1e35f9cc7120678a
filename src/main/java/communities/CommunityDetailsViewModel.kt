package communities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.profile.click.TranslationRepository
import app.livedata.ObservableLiveData
import base.BaseViewModel
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.communities.CommunityController
import com.quaranix.messenger.android.io.persistence.data.Community
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import feeds.FeedFragment
import kotlinx.coroutines.flow.filter

/**
 * A community's screen: the community, as loaded and as joining or leaving changes it, its feed,
 * and the join and leave requests that the screen carries out.
 */
class CommunityDetailsViewModel(
    communityId: String,
    private val controller: CommunityController,
    translations: TranslationRepository
) : BaseViewModel(translations) {

    private val shownId = MutableLiveData(communityId)

    val loading = MutableLiveData(false)

    /** The community can't be shown (gone, or not visible to the user). */
    val communityClosed: MutableLiveData<Unit> = ObservableLiveData()

    val leaveRequest: MutableLiveData<Community> = ObservableLiveData()

    val joinRequest: MutableLiveData<Community> = ObservableLiveData()

    val community: LiveData<Community> = shownId.switchMap { id ->
        liveData {
            loading.value = true
            try {
                emit(controller.community(id))
            } catch (e: Exception) {
                communityClosed.value = Unit
            }
            loading.value = false
            controller.changes.filter { it.id == id }.collect { emit(it) }
        }
    }

    val feedFragment: LiveData<FeedFragment> = shownId.map { FeedFragment.newInstance(it) }

    /** The user left the shown community, or withdrew the request to join. */
    val communityLeft: LiveData<Community> =
        controller.changes.filter { it.id == shownId.value && it.membershipStatus == null }.asLiveData()

    fun openCommunity(community: Community) {
        shownId.value = community.id
    }

    /** The long press offers what the user can do: leave, or join. */
    fun showCommunityMenu(community: Community) {
        (if (community.isMember) leaveRequest else joinRequest).value = community
    }

    /** The label under the header that tells how to join, or that the request waits. */
    fun joinLabel(community: Community): LiveData<String> = when {
        community.isMember -> MutableLiveData("")
        community.membershipStatus == MembershipStatus.PENDING -> translate(R.string.community_join_requested)
        community.isOpen || community.membershipStatus == MembershipStatus.INVITED -> translate(R.string.community_join)
        else -> translate(R.string.community_request_to_join)
    }
}
