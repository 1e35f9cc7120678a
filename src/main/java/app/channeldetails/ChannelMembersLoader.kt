package app.channeldetails

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import attachment.toAuthor
import model.Channel
import model.ChannelMember

/** Builds the paged list of the channel's members from Room, each marked whether they are its admin. */
class ChannelMembersLoader(private val viewModel: ChannelDetailsViewModel) :
    Function<Channel, LiveData<PagedList<ChannelMember>>> {

    override fun apply(channel: Channel): LiveData<PagedList<ChannelMember>> {
        val admins = channel.adminIds
        return LivePagedListBuilder(viewModel.channelDao.getMembersPaged(channel.id).map { ChannelMember(it.toAuthor(), it.id in admins) }, 50).build()
    }
}
