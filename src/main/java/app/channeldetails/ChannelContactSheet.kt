/*
 * Shows a bottom sheet for one channel contact, built from a data-binding layout and the view
 * model that the host activity owns. onAttach gets that view model and registers the contact-event
 * observer before onCreateDialog binds it, so the code relies on Android calling these in that
 * order. The contact and channel come from the fragment arguments. The current user's id and admin
 * rights decide which role actions stay visible, or whether the sheet starts a chat and closes at
 * once.
 */
package app.channeldetails

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.bindings.BottomSheetChannelContactBinding
import app.observers.LiveDataObserver
import model.Channel
import model.MessageAuthor
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import storage.SharedPrefsStorage

class ChannelContactSheet : BottomSheetDialogFragment() {

    /**
     * Resolved lazily on first use, so requireActivity() runs only once the fragment is attached,
     * in practice from startChat.
     */
    private val navigator: Navigator by inject { parametersOf(requireActivity() as BaseActivity) }
    private val sharedPrefs: SharedPrefsStorage by inject()
    private lateinit var binding: BottomSheetChannelContactBinding
    private lateinit var viewModel: ChannelContactViewModel
    private lateinit var promote: TextView
    private lateinit var demote: TextView
    private lateinit var remove: TextView
    private lateinit var channel: Channel
    private lateinit var contact: MessageAuthor

    @Suppress("ComplexCondition")
    @SuppressLint("WrongConstant")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val contentView = dialog.layoutInflater.let {
            binding = BottomSheetChannelContactBinding.inflate(it)
            // viewModel must already be set here; onAttach runs before onCreateDialog and assigns
            // it.
            binding.setViewModel(viewModel)
            binding.lifecycleOwner = this
            promote = binding.bottomSheetChannelContactPromote
            demote = binding.bottomSheetChannelContactDemote
            remove = binding.bottomSheetChannelContactRemoveContact
            val viewContact = binding.bottomSheetChannelContactViewContact
            // The four action views get the same listener class and differ only by the number
            // passed in, 0 for this view and 1 to 3 for the role actions below.
            viewContact.setOnClickListener(ChannelContactClickListener(this, 0))
            binding.root
        }
        dialog.setContentView(contentView)

        // Missing arguments fall back to empty objects rather than null, so the lateinit fields
        // are always set and the checks below never see null.
        contact = arguments?.getParcelable("contact") ?: MessageAuthor.EMPTY
        channel = arguments?.getParcelable("channel") ?: Channel.CREATOR.empty()

        // Only an admin of the channel may change the role of another contact.
        // Otherwise all role options are hidden and a chat with the contact is started.
        val userId = sharedPrefs.userId
        when {
            // A null adminIds list counts as not admin, because null != true. Example: user u1 and
            // contact u2 in a group with adminIds [u1, u2] skip this branch and the next and reach
            // the third, which hides only promote; with adminIds [u1] the else branch hides only
            // demote.
            userId == contact.id || userId.isBlank() || channel.adminIds?.contains(userId) != true -> {
                promote.visibility = View.GONE
                demote.visibility = View.GONE
                remove.visibility = View.GONE
                startChat()
            }
            // A one-to-one channel offers no role changes even to an admin, so it is handled like
            // the non-admin case.
            channel.type == ChannelType.SINGLE -> {
                promote.visibility = View.GONE
                demote.visibility = View.GONE
                remove.visibility = View.GONE
                startChat()
            }
            channel.adminIds?.contains(contact.id) == true && channel.type == ChannelType.GROUP ->
                promote.visibility = View.GONE
            else -> demote.visibility = View.GONE
        }

        // Listeners are set after every branch; views hidden above with GONE cannot be tapped.
        promote.setOnClickListener(ChannelContactClickListener(this, 1))
        demote.setOnClickListener(ChannelContactClickListener(this, 2))
        remove.setOnClickListener(ChannelContactClickListener(this, 3))

        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = context as BaseActivity
        viewModel = activity.getViewModel()
        // One observer for the activity however often the sheet opens; a new attach replaces it.
        viewModel.contactEvent.removeObservers(activity)
        viewModel.contactEvent.observe(activity, ContactEventObserver(activity))
    }

    /**
     * Opens a chat with the contact and passes the recreateHomeActivity argument, which is true
     * when absent. If navigation throws, a LiveDataObserver starts observing the view model's
     * errorEvent. The sheet is dismissed whether or not navigation succeeded.
     */
    fun startChat() {
        try {
            navigator.startChat(contact.id, arguments?.getBoolean("recreateHomeActivity") ?: true)
        } catch (exception: Exception) {
            viewModel.errorEvent.observe(requireActivity(), LiveDataObserver(this))
        } finally {
            dismiss()
        }
    }
}
