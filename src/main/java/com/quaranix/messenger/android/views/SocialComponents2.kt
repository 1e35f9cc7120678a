/*
 * Lays out like and comment buttons side by side, with a following label after them that stays
 * hidden until a subscribed state is first set.
 */
package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.quaranix.blockhouse.engage.android.R

/** The like and comment buttons of a file or article, and whether the user follows an article. */
class SocialComponents2(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val likeButton = Button(context).apply { setText(R.string.social_like) }

    val commentButton = Button(context).apply { setText(R.string.social_comment) }

    /**
     * Stays GONE for items where setSubscribedState is never called.
     */
    private val subscribedView = TextView(context).apply { visibility = GONE }

    init {
        addView(likeButton)
        addView(commentButton)
        addView(subscribedView)
    }

    fun setLikeState(liked: Boolean) {
        likeButton.isSelected = liked
        // The selected state lets the button's drawables mark a like, while the text switches
        // between its two labels.
        likeButton.setText(if (liked) R.string.social_liked else R.string.social_like)
    }

    fun setSubscribedState(subscribed: Boolean) {
        // Once shown, the label is not hidden again; later calls only change its text.
        subscribedView.visibility = VISIBLE
        subscribedView.setText(if (subscribed) R.string.social_following else R.string.social_not_following)
    }
}
