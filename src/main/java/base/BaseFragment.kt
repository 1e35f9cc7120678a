package base

import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's fragments: inflates the given layout (when not 0), runs coroutines on the main
 * thread until the fragment is destroyed and shows errors that do not block the screen.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int = 0) : Fragment(layoutId), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    /** Reloads the feed on screen; fragments without a feed do nothing. */
    open fun refreshCurrentFeed() {}

    /** A snackbar over the fragment's view, or a toast while it has none. */
    fun showNonBlockingError(message: CharSequence) {
        val root = view
        if (root != null) Snackbar.make(root, message, Snackbar.LENGTH_LONG).show()
        else Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /** A message given as plain text. */
    fun literal(text: String): CharSequence = text

    /** A message from a string resource, filled with the value when there is one. */
    fun literals(errorResources: Int, errorSubVal: Any?): CharSequence =
        if (errorSubVal == null) getString(errorResources) else getString(errorResources, errorSubVal)

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
