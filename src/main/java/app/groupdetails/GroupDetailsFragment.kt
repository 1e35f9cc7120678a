package app.groupdetails

import android.app.Dialog
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/** A group's details; while a change to them is saved, a progress dialog covers the screen. */
class GroupDetailsFragment : Fragment() {

    private var progressDialog: Dialog? = null

    fun progressDialog(): Dialog = progressDialog ?: Dialog(requireContext()).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
        progressDialog = this
    }
}
