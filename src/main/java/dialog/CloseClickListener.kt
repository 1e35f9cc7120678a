package dialog

import android.view.View
import androidx.fragment.app.Fragment

/** Closes the fragment shown over the screen. */
class CloseClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.parentFragmentManager.popBackStack()
    }
}
