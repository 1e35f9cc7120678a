package app.channellist

import android.os.Bundle
import android.view.View
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.channellist.ChannelsAdapter
import kotlin.LazyThreadSafetyMode

class ChannelListFragment : BaseChannelListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Other webAccess states get no tracker, so rows cannot be selected.
        if (channelListViewModel.webAccess.isDisabled || channelListViewModel.webAccess.isActive) {
            // String storage matches the String keys of the tracker, so the selection survives
            // saved state.
            getAdapter().selectionTracker = SelectionTracker.Builder(
                "channelSelection",
                view.findViewById<RecyclerView>(R.id.channels_fragment_recycler_view),
                ChannelKeyProvider(view.findViewById(R.id.channels_fragment_recycler_view)),
                ChannelItemDetailsLookup(view.findViewById(R.id.channels_fragment_recycler_view)),
                StorageStrategy.createStringStorage()
            ).build().apply {
                addObserver(actionModeCallback)
            }
        }
    }

    private val channelsAdapter: ChannelsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createAdapter(this, this)
    }

    private val actionModeCallback by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createActionModeCallback(this, this)
    }

    /**
     * While a selection exists, back ends action mode and is consumed; otherwise it falls through.
     */
    override fun onBackPressed(): Boolean = if (actionModeCallback.selectedCount > 0) {
        actionModeCallback.finishActionMode()
        true
    } else false

    override fun getAdapter(): ChannelsAdapter = channelsAdapter
}
