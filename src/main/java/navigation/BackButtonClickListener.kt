package navigation

import android.view.View
import androidx.fragment.app.Fragment

/** A screen's back button: does what the device's back button does. */
class BackButtonClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
}
