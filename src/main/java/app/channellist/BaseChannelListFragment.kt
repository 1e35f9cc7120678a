package app.channellist

import android.content.ComponentCallbacks
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.bindings.HomeChannelsFragmentBinding
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.channellist.ChannelsAdapter
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import base.BaseFragment

/**
 * The channel list: the user's channels from Room, brought up to date from the server when the
 * list opens, when the open chat changes and on a pull. The search field in the app bar filters
 * them word by word; an empty list tells why it is empty.
 */
abstract class BaseChannelListFragment : BaseFragment() {

    val channelListViewModel: ChannelListViewModel by viewModel()

    /** The action mode of the selected channels, while there are any. */
    var actionMode: ActionMode? = null

    private lateinit var binding: HomeChannelsFragmentBinding

    abstract fun getAdapter(): ChannelsAdapter

    /** Whether the list used the back press. */
    open fun onBackPressed() = false

    /** Mutes or unmutes each channel as the map tells, on the server and in Room. */
    fun setChannelsMuted(channels: Map<String, Boolean>) {
        channelListViewModel.launch { channelListViewModel.channelsRepository.setMuted(channels) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        binding = HomeChannelsFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(channelListViewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.channelsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.channelsRecyclerView.adapter = getAdapter()
        binding.channelSwipeRefreshLayout.setOnRefreshListener {
            channelListViewModel.syncChannels()
            binding.channelSwipeRefreshLayout.isRefreshing = false
        }
        with(channelListViewModel) {
            mediatorChannels.observe(viewLifecycleOwner) { channels ->
                getAdapter().submitList(channels)
                binding.emptyChannelsView.isVisible = channels.isEmpty()
                binding.welcomeText.text = (if (isSearchActive.value == true) nothingFound else emptyState).value
            }
            lazyChannels.value.observe(viewLifecycleOwner) { syncChannels() }
            reloadChannels()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val searchView = SearchView(requireContext())
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = false

            override fun onQueryTextChange(text: String): Boolean {
                channelListViewModel.isSearchActive.value = text.isNotEmpty()
                channelListViewModel.setSearchInput(text)
                return true
            }
        })
        menu.add(Menu.NONE, R.id.channelListSearch, Menu.NONE, R.string.channel_list_search)
            .setIcon(R.drawable.ic_search)
            .setActionView(searchView)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
    }
}

/** The list's adapter: rows inflated for the fragment, drawn by the collaborators that Koin gives. */
fun createAdapter(fragment: Fragment, koin: ComponentCallbacks) =
    ChannelsAdapter(fragment.layoutInflater, koin.get(), koin.get(), koin.get(), koin.get())

/** The list's selection observer, which runs the action mode of the selected channels. */
fun createActionModeCallback(list: BaseChannelListFragment, fragment: ChannelListFragment) =
    ChannelActionModeCallback(list.getAdapter(), fragment, list.get())
