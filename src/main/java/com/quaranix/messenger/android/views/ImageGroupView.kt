package com.quaranix.messenger.android.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaranix.messenger.android.io.persistence.data.Attachment
import image.ImageLoader

/** The images of a media post, shown as a group: side by side, with "+n" for the images left out. */
class ImageGroupView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** The image last tapped: a tap on an image is a tap on the group. */
    var tapped: Attachment? = null
        private set

    fun setAttachments(images: List<Attachment>, imageLoader: ImageLoader, moreCount: Int) {
        removeAllViews()
        val row = LinearLayout(context)
        images.forEach { image ->
            row.addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                image.url?.let { imageLoader.load(it).into(this) }
                setOnClickListener { tapped = image; this@ImageGroupView.performClick() }
            }, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (moreCount > 0) {
            addView(TextView(context).apply {
                text = "+$moreCount"
                setTextColor(Color.WHITE)
                setBackgroundColor(0x80000000.toInt())
                setPadding(16, 8, 16, 8)
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        }
    }
}
