package timeline.ui

import android.view.MotionEvent
import android.view.View
import app.widgets.teaser.TeaserSlideViewHolder

/** Pauses the teaser's autoplay while a finger is on the slide; the touch still reaches the click listener. */
class ScrollLockTouchListener(private val holder: TeaserSlideViewHolder) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> holder.scrollingAllowedHandler(false)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> holder.scrollingAllowedHandler(true)
        }
        return false
    }
}
