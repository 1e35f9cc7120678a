/*
 * Watches a RecyclerView selection of channel ids and runs a support action mode from it. The mode
 * starts when the count rises from zero and ends when it falls back to zero. While it is open, a
 * badge shows the count, and the mute, unmute, pin and unpin items are shown or hidden from the
 * selected channels' state and from feature flags. Mute and unmute go through the fragment, while
 * pin and unpin launch coroutines on the fragment's view model. Every handled item then finishes
 * the mode. The fragment's actionMode field is the state shared by this observer, the inner
 * callback and finishActionMode.
 */
package app.channellist

import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.selection.SelectionTracker
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.channellist.ChannelsAdapter
import base.FeatureManager
import util.DateFormatUtils
import kotlinx.coroutines.launch

/**
 * Manages the multiselection action mode for [ChannelsAdapter].
 */
class ChannelActionModeCallback(
    private val channelsAdapter: ChannelsAdapter,
    private val channelListFragment: ChannelListFragment,
    featureManager: FeatureManager
) : SelectionTracker.SelectionObserver<String>() {
    /**
     * The feature flags are read once at construction, so a flag change only affects a callback
     * created later.
     */
    private val canMute = featureManager.isMuteEnabled()
    private val canPin = featureManager.isPinEnabled()
    /**
     * This is the count from the previous selection change, and comparing against it finds the
     * transitions. For example, a first selection goes from 0 to 1 and starts the mode, while a
     * second goes from 1 to 2 and only refreshes the badge and menu.
     */
    var selectedCount = 0
        private set
    /**
     * The badge is created in onCreateActionMode and stays null until the first mode exists, so
     * the safe call below skips updates made before then.
     */
    private var badge: TextView? = null
    override fun onSelectionChanged() {
        val selection = channelsAdapter.selectionTracker?.selection
        val currentSelected = selection?.size() ?: 0
        // The badge gets an empty string instead of "0", so it goes blank while the mode is
        // closing.
        badge?.text = if (currentSelected > 0) currentSelected.toString() else ""
        // A new ActionMode.Callback is built each time the mode starts, and it captures the
        // selection object read above.
        if (currentSelected > 0 && selectedCount == 0) {
            val actionModeCallback = object : ActionMode.Callback {
                override fun onActionItemClicked(mode: ActionMode, item: MenuItem?): Boolean {
                    when (item?.itemId) {
                        R.id.channelActionMute -> {
                            // Both mute branches pass the same selection to the fragment and
                            // differ only in the lambda's result.
                            channelListFragment.setChannelsMuted(channelsAdapter.selectedChannels(selection) { true })
                            finishActionMode()
                        }
                        R.id.channelActionUnmute -> {
                            channelListFragment.setChannelsMuted(channelsAdapter.selectedChannels(selection) { false })
                            finishActionMode()
                        }
                        R.id.channelActionPin -> {
                            val viewModel = channelListFragment.channelListViewModel
                            // The selection keys are channel ids, the same values
                            // onPrepareActionMode compares with channel.id.
                            val channelIds = selection?.toList()
                            viewModel.launch { viewModel.channelsRepository.pinChannels(channelIds) }
                            finishActionMode()
                        }
                        R.id.channelActionUnpin -> {
                            val viewModel = channelListFragment.channelListViewModel
                            val channelIds = selection?.toList()
                            viewModel.launch { viewModel.channelsRepository.unpinChannels(channelIds) }
                            finishActionMode()
                        }
                    }
                    return true
                }
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    mode?.menuInflater?.inflate(R.menu.action_menu_channel_list, menu)
                    if (mode != null) {
                        // The badge needs the fragment's context, so the fragment must be attached
                        // when the mode starts.
                        badge = TextView(
                            channelListFragment.requireContext(),
                            null,
                            0,
                            R.style.TextStyle_Engage_ScreenTitle_Inverted
                        ).apply {
                            // The text starts at "1" because the mode only starts when the count
                            // first becomes nonzero.
                            text = "1"
                            setTextColor(DateFormatUtils.getColorCompat(channelListFragment.requireActivity(), R.color.text_color_white))
                        }
                        mode.customView = badge
                    }
                    return true
                }
                // Clearing the selection here also covers the user closing the mode directly,
                // because the observer then sees zero selected items.
                override fun onDestroyActionMode(mode: ActionMode) {
                    channelsAdapter.selectionTracker?.clearSelection()
                }
                override fun onPrepareActionMode(mode: ActionMode, menu: Menu?): Boolean {
                    // Pin is offered when at least one selected channel has pinned == 0, and Unpin
                    // only when none has. For example, with one pinned and one unpinned channel
                    // selected, Pin is visible and Unpin is hidden.
                    val canPinItem = channelsAdapter.currentList?.any { channel ->
                        selection?.toList()?.contains(channel.id) == true && channel.data.pin.pinned == 0
                    } == true
                    // Mute follows the same rule: it shows if any selected channel's muted is not
                    // true, which includes null.
                    val canMuteItem = channelsAdapter.currentList?.any { channel ->
                        selection?.toList()?.contains(channel.id) == true && channel.data.channel.muted != true
                    } == true
                    // Each pair hides both of its items when its feature flag is off.
                    menu?.findItem(R.id.channelActionMute)?.isVisible = canMuteItem && canMute
                    menu?.findItem(R.id.channelActionUnmute)?.isVisible = !canMuteItem && canMute
                    menu?.findItem(R.id.channelActionPin)?.isVisible = canPinItem && canPin
                    menu?.findItem(R.id.channelActionUnpin)?.isVisible = !canPinItem && canPin
                    return false
                }
            }
            // The mode is stored on the fragment so that finishActionMode and the invalidate below
            // can reach it. The cast requires the hosting activity to be an AppCompatActivity.
            channelListFragment.actionMode =
                (channelListFragment.requireActivity() as AppCompatActivity).startSupportActionMode(actionModeCallback)
        } else if (currentSelected == 0 && selectedCount > 0) {
            finishActionMode()
        }
        // Invalidating re-runs onPrepareActionMode, so menu visibility follows every change in the
        // selection.
        channelListFragment.actionMode?.invalidate()
        // The count is recorded last, so the comparisons above always see the previous value.
        selectedCount = currentSelected
    }
    /**
     * This ends the mode, drops the fragment's reference and clears the selection. With no active
     * mode, the first step does nothing through the safe call.
     */
    fun finishActionMode() {
        channelListFragment.actionMode?.finish()
        channelListFragment.actionMode = null
        channelsAdapter.selectionTracker?.clearSelection()
    }
}
