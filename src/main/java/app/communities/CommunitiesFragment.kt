/*
 * Shows the communities of a CommunityViewModel built for one community type, and opens a
 * community's details screen. The adapter's clicks are handed to a LiveDataObserver built on the
 * view model. The view model's selectedCommunity then starts CommunityDetailsActivity with the
 * community's id. Pull-to-refresh calls the view model's refresh, and its refreshing state is
 * observed together with the layout binding.
 */
package app.communities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.bindings.CommunitiesBinding
import app.content.ObserverDispatcher
import app.observers.LiveDataObserver
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** A refreshable list of communities (one tab's, or the search's); a tap opens a community. */
class CommunitiesFragment : Fragment(R.layout.fragment_communities) {

    /**
     * The type comes from the arguments that newInstance sets, and it may be null.
     */
    val viewModel: CommunityViewModel by viewModel { parametersOf(arguments?.getSerializable(TYPE)) }

    val adapter by lazy { CommunitiesAdapter(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = CommunitiesBinding.bind(view)
        binding.communitiesActivityRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.communitiesActivityRecycler.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        viewModel.communities.observe(viewLifecycleOwner, ObserverDispatcher(binding, this))
        viewModel.refreshing.observe(viewLifecycleOwner, LiveDataObserver(binding))
        adapter.clicks.observe(viewLifecycleOwner, LiveDataObserver(viewModel))
        // A null selection is skipped, so only a picked community starts the details screen.
        viewModel.selectedCommunity.observe(viewLifecycleOwner) { community ->
            community ?: return@observe
            startActivity(Intent(requireContext(), CommunityDetailsActivity::class.java)
                .putExtra(CommunityDetailsActivity.EXTRA_COMMUNITY_ID, community.id))
        }
    }

    companion object {
        private const val TYPE = "type"

        /** The list of the tab's communities; without a type, all that the search finds. */
        fun newInstance(type: CommunityLocalType?) = CommunitiesFragment().apply { arguments = bundleOf(TYPE to type) }
    }
}
