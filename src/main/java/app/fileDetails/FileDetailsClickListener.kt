/*
 * Handles taps for the file details screen, with the constructor's kind picking the action: 0
 * closes the activity, 1 toggles the bottom sheet in fileDetailsFragmentContainer, and any other
 * value flips the sender's like on the shown file. The like path reads the loaded file and like
 * count from the activity's view model and the sender id from its shared prefs. It then hands the
 * new state to the view model's updateLike.
 */
package app.fileDetails

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.messaging.ui.ViewUtils
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity
import com.quaranix.messenger.android.views.InputBox
import com.google.android.material.bottomsheet.BottomSheetBehavior
import keyboard.KeyboardVisibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileDetailsClickListener(private val activity: FileDetailsActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.finish()
            1 -> {
                val behavior = BottomSheetBehavior.from(activity.findViewById<FrameLayout>(R.id.fileDetailsFragmentContainer))
                // Only the expanded and collapsed states act; a tap while the sheet is dragging,
                // settling or hidden does nothing.
                when (behavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (KeyboardVisibility.isKeyboardVisible(activity)) {
                            ViewUtils.hideKeyboard(activity.findViewById<InputBox>(R.id.inputBox))
                        }

                        activity.apply {
                            // The task is posted 200 ms after the keyboard hide is requested, and
                            // its 0 argument sets it apart from the sheet callback's 1.
                            this.findViewById<InputBox>(R.id.inputBox).postDelayed(InputBoxTask(this, 0), 200)
                        }
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
            else -> {
                // The like action needs a likeCount view in the layout and loaded file details; if
                // either is missing, the tap is ignored.
                if (activity.findViewById<TextView>(R.id.likeCount) != null) {
                    val file = activity.viewModel.fileDetails.value?.data ?: return
                    val viewModel = activity.viewModel
                    val targetId = file.id
                    val senderId = activity.sharedPrefs.senderId
                    val response = activity.viewModel.likeCount.value
                    // A like count that has not loaded yet counts as not liked, so the tap likes.
                    // For example, likedBySender true gives toSet false and unlikes.
                    val toSet = response == null || !response.likedBySender
                    // updateLike runs on the IO dispatcher in the view model's scope, off the main
                    // thread.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.updateLike(targetId, senderId, toSet)
                    }
                }
            }
        }
    }
}
