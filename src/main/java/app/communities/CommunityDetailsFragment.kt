/*
 * Binds a community's header to a CommunityDetailsViewModel that it shares with its activity,
 * built for the community id in the activity's intent. Each time the community changes, it
 * observes that community's join label through an ObserverDispatcher that holds the hosting
 * activity.
 */
package app.communities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.content.ObserverDispatcher
import app.observers.LiveDataObserver
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import communities.CommunityDetailsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import java.text.NumberFormat

/** The header of a community's screen: name, description, members, categories, leave and join. */
class CommunityDetailsFragment : Fragment(R.layout.fragment_community_details) {

    val numberFormat: NumberFormat = NumberFormat.getIntegerInstance()

    /**
     * Shared with the activity, so other fragments of that screen get the same instance.
     */
    val viewModel: CommunityDetailsViewModel by sharedViewModel {
        parametersOf(requireActivity().intent.getStringExtra(CommunityDetailsActivity.EXTRA_COMMUNITY_ID))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.community.observe(viewLifecycleOwner, LiveDataObserver(this))
        // The host must be a CommunityDetailsActivity, or this cast throws.
        viewModel.community.observe(viewLifecycleOwner) { community ->
            viewModel.joinLabel(community)
                .observe(viewLifecycleOwner, ObserverDispatcher(requireActivity() as CommunityDetailsActivity, community))
        }
    }
}
