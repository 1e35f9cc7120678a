package app.channeldetails

import android.content.DialogInterface

/** The leave dialog's confirmation: the user leaves the channel. */
class LeaveChannelClickListener(private val activity: ChannelDetailsBaseActivity<*>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = activity.getViewModel().leave()
}
