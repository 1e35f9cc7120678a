package base

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/** A fragment handed on without keeping it alive. */
class FragmentRef(val fragment: WeakReference<out Fragment>)
