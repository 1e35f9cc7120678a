/*
 * Handles taps on a channel member's sheet. The kind fixed at construction picks the action, which
 * is applied to the contact and channel read from the sheet's arguments through the host
 * activity's view model, and then the sheet closes.
 */
package app.channeldetails

import android.view.View
import base.BaseActivity
import com.quaranix.messenger.android.feature.openContact
import model.Channel
import model.MessageAuthor
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** The member sheet's actions: 0 view the contact, 1 promote, 2 demote, 3 remove; each closes the sheet. */
class ChannelContactClickListener(private val sheet: ChannelContactSheet, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = sheet.requireActivity() as BaseActivity
        val contactId = sheet.requireArguments().getParcelable<MessageAuthor>("contact")!!.id
        val channelId = sheet.requireArguments().getParcelable<Channel>("channel")!!.id
        // Taken from the activity rather than the sheet, so the launched change keeps running
        // after the sheet is dismissed.
        val viewModel = activity.getViewModel<ChannelContactViewModel>()
        when (kind) {
            0 -> activity.navigator.openContact(contactId)
            1 -> viewModel.setAdmin(channelId, contactId, true)
            2 -> viewModel.setAdmin(channelId, contactId, false)
            3 -> viewModel.remove(channelId, contactId)
        }
        sheet.dismiss()
    }
}
