package app.bindings

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Binds layout contact_details_header: a contact's profile header with the contact's name. */
class ContactDetailsBinding private constructor(val nameText: TextView) : ViewBinding {

    override fun getRoot(): View = nameText

    companion object {
        @JvmStatic
        fun bind(view: View) = ContactDetailsBinding(view as TextView)
    }
}
