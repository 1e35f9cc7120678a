package app.bindings

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Binds layout status_message: a status message, hidden until there is one. */
class StatusMessageBinding private constructor(val messageText: TextView) : ViewBinding {

    override fun getRoot(): View = messageText

    companion object {
        @JvmStatic
        fun bind(view: View) = StatusMessageBinding(view as TextView)
    }
}
