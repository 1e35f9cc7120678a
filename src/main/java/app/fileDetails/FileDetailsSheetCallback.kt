/*
 * Hides the soft keyboard as soon as the user starts dragging the comments sheet, then posts
 * InputBoxTask(activity, 1) on the input box 200 ms later. Other state changes and slide offsets
 * are ignored.
 */
package app.fileDetails

import android.view.View
import app.messaging.ui.ViewUtils
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity
import com.quaranix.messenger.android.views.InputBox
import com.google.android.material.bottomsheet.BottomSheetBehavior
import keyboard.KeyboardVisibility

class FileDetailsSheetCallback(private val activity: FileDetailsActivity) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only the start of a drag acts here; settling, expanding or collapsing without a drag
        // does not hide the keyboard.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            // If the keyboard is already hidden, the delayed task is not posted either.
            if (KeyboardVisibility.isKeyboardVisible(activity)) {
                ViewUtils.hideKeyboard(activity.findViewById<InputBox>(R.id.inputBox))
                activity.findViewById<InputBox>(R.id.inputBox).postDelayed(InputBoxTask(activity, 1), 200)
            }
        }
    }
}
