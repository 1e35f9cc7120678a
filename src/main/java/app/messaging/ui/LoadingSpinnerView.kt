/*
 * Small image view that shows a spinner drawable and keeps it rotating while visible is true, and
 * is GONE with no animation otherwise.
 */
package app.messaging.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import com.quaranix.blockhouse.engage.android.R
import org.jetbrains.anko.dip

internal class LoadingSpinnerView(context: Context) : AppCompatImageView(context) {

    var visible: Boolean = false
        set(value) {
            // Assigning the same value again returns early, so repeated true does not restart the
            // rotation.
            if (value == field) return
            field = value

            visibility = if (field) View.VISIBLE else View.GONE

            if (field) {
                // The pivot is at the view's centre (0.5 of its own width and height); one full
                // turn takes 1000ms and repeats until clearAnimation.
                val anim = RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                anim.duration = 1000
                anim.repeatCount = Animation.INFINITE

                startAnimation(anim)
            } else {
                clearAnimation()
            }
        }

    init {
        visibility = View.GONE

        setImageResource(R.drawable.spinner)

        val size = dip(18)
        // A new view usually has no params, so a plain 18dp square is created; a parent that adds
        // the view with its own params replaces these.
        layoutParams = layoutParams?.apply {
            width = size
            height = size
        } ?: ViewGroup.LayoutParams(size, size)
    }
}
