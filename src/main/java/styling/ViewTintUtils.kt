/*
 * Sets a view's background for Java callers; null removes it.
 */
package styling

import android.graphics.drawable.Drawable
import android.view.View

object ViewTintUtils {

    @JvmStatic
    fun setBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }
}
