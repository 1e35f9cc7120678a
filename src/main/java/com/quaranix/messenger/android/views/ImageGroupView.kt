package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The images of a media post, shown as a group. */
class ImageGroupView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
