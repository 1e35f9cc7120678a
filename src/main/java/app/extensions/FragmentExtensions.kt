package app.extensions

import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows the message briefly over the screen. */
fun Fragment.showMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
