/*
 * After each edit to any watched field, looks up all three password inputs in the fragment's view
 * again to set whether the button is enabled.
 */
package onboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.quaranix.blockhouse.engage.android.R

/** Enables the password change's button once all three fields are filled. */
class PasswordFieldWatcher(private val fragment: ChangePasswordFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // An edit can arrive after the fragment's view is gone, and then nothing is done.
        val root = fragment.view ?: return
        root.findViewById<View>(R.id.changePasswordButton).isEnabled =
            listOf(R.id.oldPasswordInput, R.id.newPasswordInput, R.id.confirmPasswordInput)
                .all { root.findViewById<EditText>(it).text.isNotEmpty() }
    }
}
