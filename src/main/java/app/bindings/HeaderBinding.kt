package app.bindings

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Binds layout header: a screen's header with its title. */
class HeaderBinding private constructor(val titleText: TextView) : ViewBinding {

    override fun getRoot(): View = titleText

    companion object {
        @JvmStatic
        fun bind(view: View) = HeaderBinding(view as TextView)
    }
}
