package app.block

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/** The dialog to block a user; the outcome of the request is shown to the user in a message dialog. */
class BlockUserEntityDialogFragment : DialogFragment()

/** Closes the message dialog. */
object OkClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
