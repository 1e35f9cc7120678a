/*
 * Mirrors typed text into a separate suffix field as a full host preview, and hides that field
 * once the text contains a dot.
 */
package onboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.quaranix.blockhouse.engage.android.R
import com.google.android.material.textfield.TextInputEditText

class DomainSuffixWatcher : TextWatcher {

    /**
     * This must be assigned before the first text change, or onTextChanged throws
     * UninitializedPropertyAccessException.
     */
    lateinit var domainSuffix: TextInputEditText

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        domainSuffix.visibility = if (s?.contains(".") != true) View.VISIBLE else View.GONE
        // Typing "acme" shows "acme.workspace.example", while empty input shows the domain hint
        // followed by the same suffix.
        domainSuffix.setText(
            if ((s?.length ?: 0) > 0) "$s.workspace.example" else
                domainSuffix.resources.getString(R.string.auth_your_domain_hint) + ".workspace.example"
        )
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
