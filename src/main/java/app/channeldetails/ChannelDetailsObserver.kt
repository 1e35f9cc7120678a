/*
 * Feeds the channel details screen: the kind fixed at construction picks which screen update runs,
 * and the value is cast to that stream's type.
 */
package app.channeldetails

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import model.Channel
import model.ChannelMember

/** The details screen's observers: 0 the members, 1 what was done to the channel, 2 the channel. */
class ChannelDetailsObserver(private val activity: ChannelDetailsBaseActivity<*>, private val kind: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> activity.updateMembers(value as PagedList<ChannelMember>)
            // Only leaving closes the screen; NONE is ignored.
            1 -> if (value == ChannelAction.LEFT) activity.finish()
            2 -> {
                activity.supportActionBar?.subtitle = (value as Channel).name
                activity.invalidateOptionsMenu()
            }
        }
    }
}
