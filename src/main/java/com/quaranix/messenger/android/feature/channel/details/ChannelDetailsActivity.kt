/*
 * Backs a shared details screen. It supplies the base class with a view model keyed by the
 * channelId extra and with the members adapter, and it passes the header's paging state to the
 * layout that ChannelDetailsUi builds. The options menu holds at most one item, and selecting any
 * item opens the leave-or-archive dialog.
 */
package com.quaranix.messenger.android.feature.channel.details

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.os.bundleOf
import app.channeldetails.ChannelContactSheet
import app.channeldetails.ChannelDetailsBaseActivity
import app.channeldetails.ChannelDetailsUi
import app.channeldetails.ChannelDetailsViewModel
import com.quaranix.messenger.android.paging.UIPagedListState
import model.ChannelMember
import org.jetbrains.anko.setContentView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A channel's details (extra channelId): its members, each opening the actions on them, and for a
 * group the item to leave it.
 */
class ChannelDetailsActivity : ChannelDetailsBaseActivity<ChannelDetailsViewModel>() {

    /**
     * A missing extra becomes an empty channel id rather than null.
     */
    private val detailsViewModel: ChannelDetailsViewModel by viewModel { parametersOf(intent.getStringExtra("channelId").orEmpty()) }
    private val membersAdapter = ChannelMembersAdapter(::openMember)
    private val ui = ChannelDetailsUi<ChannelDetailsViewModel, ChannelDetailsActivity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui.setContentView(this)
    }

    override fun getViewModel() = detailsViewModel

    override fun getMembersAdapter() = membersAdapter

    override fun setHeaderState(channelHeaderState: UIPagedListState) {
        ui.pagedListUIState = channelHeaderState
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only a channel marked as a group gets the item. If the channel has not loaded yet, the
        // menu stays empty.
        if (detailsViewModel.channel.value?.group == true) menu.add(detailsViewModel.leaveText.value)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is not checked, so any selection shows the dialog.
        showLeaveOrArchiveDialog(true)
        return true
    }

    /** Opens the actions on the member. */
    private fun openMember(member: ChannelMember) {
        val sheet = ChannelContactSheet()
        // The sheet gets the contact, the channel as loaded so far (null before it loads) and the
        // base class's recreateHomeActivity flag.
        sheet.arguments = bundleOf("contact" to member.contact, "channel" to detailsViewModel.channel.value, "recreateHomeActivity" to recreateHomeActivity)
        sheet.show(supportFragmentManager, null)
    }
}
