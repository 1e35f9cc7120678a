/*
 * Supplies a teaser carousel in a ViewPager2 whose pages repeat the slide list without end. With
 * more than one slide, the adapter reports Integer.MAX_VALUE items and maps each position back to
 * a slide by modulo. Each holder receives the image loader, navigator, storage, the real slide
 * count and the scrolling callback. Its click and touch listeners can then act on the bound slide.
 */
package app.widgets.teaser

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.timeline.ClickDispatcher
import util.DateFormatUtils
import timeline.ui.ScrollLockTouchListener
import app.messaging.ui.ViewUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.TeaserSlide
import storage.SharedPrefsStorage
import navigation.UrlNavigator
import image.ImageLoader

class TeaserSlideAdapter(
    private val slides: List<TeaserSlide>,
    private val imageLoader: ImageLoader,
    private val urlNavigator: UrlNavigator,
    private val sharedPrefsStorage: SharedPrefsStorage,
    private val scrollingAllowedHandler: (Boolean) -> Unit
) : RecyclerView.Adapter<TeaserSlideViewHolder>() {

    // Used to have infinite pager
    override fun getItemCount(): Int =
        if (slides.size > 1) Integer.MAX_VALUE else slides.size

    /**
     * slideCount is the real number of slides and differs from getItemCount whenever there are at
     * least two.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeaserSlideViewHolder =
        TeaserSlideViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.adapter_item_homepage_widget_teaser_slide,
                    parent,
                    false
                ),
            imageLoader = imageLoader,
            urlNavigator = urlNavigator,
            sharedPrefsStorage = sharedPrefsStorage,
            slideCount = slides.size,
            scrollingAllowedHandler = scrollingAllowedHandler
        )

    override fun onBindViewHolder(holder: TeaserSlideViewHolder, position: Int) {
        // With 3 slides, position 301 shows slides[1] because 301 % 3 = 1. An empty list reports 0
        // items, so no bind is requested and the modulo by zero is never reached.
        val slide = slides[position % slides.size]
        slide.image?.let {
            holder.imageLoader
                .load(it)
                .apply(RequestOptions().transform(CenterCrop()))
                .into(holder.containerView.findViewById<AppCompatImageView>(R.id.teaserSlideBackgroundImage))
        }

        // The headline serves both as the visible text and as the gradient image's content
        // description.
        holder.containerView.findViewById<TextView>(R.id.teaserSlideText).text = slide.headline
        ViewUtils.setContentDescription(
            holder.containerView.findViewById<AppCompatImageView>(R.id.teaserSlideGradient),
            slide.headline
        )

        // Clicks go to ClickDispatcher with the slide and holder, and touches go to
        // ScrollLockTouchListener with the holder.
        holder.containerView.findViewById<ConstraintLayout>(R.id.teaserSlideContainer)
            .setOnClickListener(ClickDispatcher(slide, holder))
        // The text's layout params are changed in place, giving 40dp with several slides and 16dp
        // with one.
        holder.containerView.findViewById<ConstraintLayout>(R.id.teaserSlideContainer)
            .setOnTouchListener(ScrollLockTouchListener(holder))
        // bottom margin of the text depends on the number of slides
        holder.containerView.findViewById<TextView>(R.id.teaserSlideText).layoutParams
            .also {
                (it as ConstraintLayout.LayoutParams).bottomMargin =
                    if (holder.slideCount > 1) DateFormatUtils.dpToPx(40) else DateFormatUtils.dpToPx(16)
            }

    }
}
