package keyboard

import android.app.Activity
import android.graphics.Rect

object KeyboardVisibility {

    /** True while the soft keyboard covers more than a seventh of the window. */
    @JvmStatic
    fun isKeyboardVisible(activity: Activity): Boolean {
        val root = activity.window.decorView
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        return root.height - visible.bottom > root.height / 7
    }
}
