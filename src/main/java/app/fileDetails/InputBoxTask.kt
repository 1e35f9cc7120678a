package app.fileDetails

import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity
import com.quaranix.messenger.android.views.InputBox

/** Runs once the keyboard is gone: kind 0 collapses the comments sheet, any other kind takes the focus from the input box. */
class InputBoxTask(private val activity: FileDetailsActivity, private val kind: Int) : Runnable {

    override fun run() {
        if (kind == 0) {
            BottomSheetBehavior.from(activity.findViewById<FrameLayout>(R.id.fileDetailsFragmentContainer)).state =
                BottomSheetBehavior.STATE_COLLAPSED
        } else {
            activity.findViewById<InputBox>(R.id.inputBox).clearFocus()
        }
    }
}
