/*
 * Base for channel details screens: subclasses supply the view model, the members adapter and how
 * the header shows a paging state. The base wires the view model's live data to them and offers
 * the leave-or-archive confirmation. onCreate reads the recreateHomeActivity extra, defaulting to
 * true, before it starts observing. Every observer is tied to this activity's lifecycle.
 */
package app.channeldetails

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.paging.PagedList
import base.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.channel.details.ChannelMembersAdapter
import com.quaranix.messenger.android.paging.UIPagedListState
import model.ChannelMember
import org.koin.android.ext.android.inject
import pagingstate.toUIPagedListState

abstract class ChannelDetailsBaseActivity<T : ChannelDetailsViewModel>(
    @LayoutRes defaultLayout: Int = 0
) : BaseActivity(defaultLayout) {

    /**
     * Set in onCreate before observeViewModel registers any observer, so the observers and
     * subclasses read the final value.
     */
    protected var recreateHomeActivity: Boolean = false

    // Its getter is renamed: the JVM name getViewModel is the abstract function's.
    @get:JvmName("injectedViewModel")
    private val viewModel: ChannelDetailsViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recreateHomeActivity = intent.extras?.getBoolean("recreateHomeActivity") ?: true
        observeViewModel()
    }

    abstract fun getViewModel(): ChannelDetailsViewModel

    abstract fun getMembersAdapter(): ChannelMembersAdapter

    abstract fun setHeaderState(channelHeaderState: UIPagedListState)

    /**
     * The header state is derived from the view model's pagedList live data, not from the members
     * argument, and then the new list is handed to the adapter.
     */
    open fun updateMembers(members: PagedList<ChannelMember>) {
        setHeaderState(getViewModel().pagedList.toUIPagedListState())
        getMembersAdapter().submitList(members)
    }

    /**
     * A group channel is left and any other channel is archived; both the message and the button
     * label follow isGroupChannel, and LeaveChannelClickListener with this activity handles the
     * positive button.
     */
    open fun showLeaveOrArchiveDialog(isGroupChannel: Boolean) {
        val message = getString(
            when (isGroupChannel) {
                true -> R.string.messaging_channel_leave_confirmation
                false -> R.string.messaging_channel_archive_confirmation
            }
        )
        val confirmText = getString(
            when (isGroupChannel) {
                true -> R.string.shared_leave
                false -> R.string.shared_archive
            }
        )
        MaterialAlertDialogBuilder(this, R.style.Coyo_Theme_MaterialComponents_Light_Dialog_Alert_Destroying).apply {
            setMessage(message)
            setPositiveButton(confirmText, LeaveChannelClickListener(this@ChannelDetailsBaseActivity))
            setNegativeButton(R.string.shared_cancel) { dialog, _ -> dialog.dismiss() }
        }.show()
    }

    /**
     * One observer class serves all three sources and is told apart by the numbers 0, 1 and 2; a
     * subclass that overrides this should call super to keep them.
     */
    open fun observeViewModel() {
        getViewModel().pagedList.observe(this, ChannelDetailsObserver(this, 0))
        getViewModel().channelActionLiveData.observe(this, ChannelDetailsObserver(this, 1))
        getViewModel().channel.observe(this, ChannelDetailsObserver(this, 2))
    }
}
