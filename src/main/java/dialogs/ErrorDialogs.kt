package dialogs

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import org.joda.time.DateTime

/** Error messages in a dialog the user confirms. */
object ErrorDialogs {

    @JvmStatic
    fun showError(activity: Activity, message: String) = showError(activity as Context, message)

    /** True when both times fall on the same calendar day. */
    @JvmStatic
    fun isSameDay(first: DateTime, second: DateTime) = first.toLocalDate() == second.toLocalDate()
}

fun showError(context: Context, message: String) {
    AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
}

fun showError(context: Context, @StringRes message: Int) = showError(context, context.getString(message))

fun showError(fragment: Fragment, message: String) = showError(fragment.requireContext(), message)
