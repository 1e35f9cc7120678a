/*
 * Binds a homepage teaser widget. It sizes the card from the widget's aspect ratio, installs a
 * looping TeaserSlideAdapter, builds one non-clickable indicator tab per slide and starts an
 * auto-advance coroutine. The holder is its own coroutine scope: the injected context plus a
 * replaceable SupervisorJob. startAutoPlayLoop and onRecycled cancel and replace that job, so only
 * the most recently launched loop keeps running. The slide adapter's callback toggles
 * autoPlayEnabled and restarts the loop when scrolling is allowed again.
 */
package app.widgets.teaser

import android.view.View
import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2
import util.DateFormatUtils
import app.messaging.ui.ViewUtils
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings.TeaserWidgetSettings
import com.google.android.material.tabs.TabLayout
import storage.SharedPrefsStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.homepage.widget.WidgetViewHolder
import navigation.UrlNavigator
import image.ImageLoader
import widgets.HomepageWidget
import kotlin.coroutines.CoroutineContext

class TeaserWidgetViewHolder(
    view: View,
    private val imageLoader: ImageLoader,
    private val urlNavigator: UrlNavigator,
    private val sharedPrefsStorage: SharedPrefsStorage,
    private val coroutineCtx: CoroutineContext,
    private val withMargins: Boolean
) : WidgetViewHolder(view), CoroutineScope {

    // This is used to cancel the auto play loop
    private var job: Job = SupervisorJob()
    /**
     * Set by the slide adapter's scrolling callback; while false, the loop keeps waiting but does
     * not advance pages.
     */
    private var autoPlayEnabled = true
    /** The indicator's mediator of the last bind; a new bind unregisters it from the pager. */
    private var registeredMediator: TeaserIndicatorMediator? = null

    override fun bind(widget: HomepageWidget, position: Int) {
        val settings = widget.settings as TeaserWidgetSettings
        // The height is the screen width divided by w/h from "w:h". For example, 1080px with
        // "16:9" gives 607px. A null ratio or one that fails to parse, such as "custom", falls
        // back to 3, giving 360px.
        val screenWidth = ViewUtils.screenWidth(containerView.context)

        // MAGIC height to make the teasers proper size
        containerView.layoutParams.height = ((screenWidth / try {
            (settings.aspectRatio?.split(':')
                ?.let { it[0].toFloat() / it[1].toFloat() }
                ?: 3f)
        } catch (e: Exception) {
            // keeping 3f as the ratio
            3f
        }).toInt())
        // A "custom" ratio replaces the computed height with customHeight in dp, or 1dp when
        // customHeight is null.
        if (settings.aspectRatio == "custom") {
            containerView.layoutParams.height = DateFormatUtils.dpToPx(settings.customHeight?: 1)
        }

        containerView.findViewById<ViewPager2>(R.id.teaserWidgetViewPager)
            .apply {
                // A new adapter is built on every bind, and its callback captures these settings
                // for restarting the loop.
                this.adapter = TeaserSlideAdapter(
                    slides = settings.slides,
                    imageLoader = imageLoader,
                    urlNavigator = urlNavigator,
                    sharedPrefsStorage = sharedPrefsStorage,
                    scrollingAllowedHandler = { scrollingAllowed ->
                        autoPlayEnabled = scrollingAllowed
                        if (scrollingAllowed) startAutoPlayLoop(settings)
                    }
                )

                this.orientation = ViewPager2.ORIENTATION_HORIZONTAL
                this.offscreenPageLimit = 1
                // With 3 slides this starts at 300, which maps to slides[0]. With one slide,
                // ViewPager2 clamps the index to its last item, 0.
                this.setCurrentItem(settings.slides.size * 100) // start far from the first item, so the user can also move backwards
            }
        if (withMargins) {
            containerView.findViewById<CardView>(R.id.teaserWidgetContainer)
                .setContentPadding(DateFormatUtils.dpToPxInset(16), 0, DateFormatUtils.dpToPxInset(16), 0)
        } else {
            containerView.findViewById<CardView>(R.id.teaserWidgetContainer)
                .setContentPadding(0, 0, 0, 0)
        }

        // Detaches the previous bind's indicator mediator, so a recycled holder's old pager
        // callback stops updating the indicator.
        registeredMediator?.let { it.viewPager.unregisterOnPageChangeCallback(it) }
        if (settings.slides.size > 1) {
            containerView.findViewById<TabLayout>(R.id.teaserWidgetViewPagerIndicator).visibility =
                View.VISIBLE
            val indicatorMediator = TeaserIndicatorMediator(
                containerView.findViewById<TabLayout>(R.id.teaserWidgetViewPagerIndicator),
                containerView.findViewById<ViewPager2>(R.id.teaserWidgetViewPager),
                settings.slides.size
            )
            // Throws if the freshly built mediator already holds tabs.
            if (indicatorMediator.tabs.size > 0) {
                throw IllegalStateException("Already attached!")
            }
            // one non clickable tab per slide
            indicatorMediator.tabLayout.removeAllTabs()
            // Tabs are cleared and rebuilt one per slide, and are made non-clickable so the
            // indicator only mirrors the pager.
            for (tabPosition in 0 until indicatorMediator.tabCount) {
                val tab = indicatorMediator.tabLayout.newTab()
                tab.view.isClickable = false
                indicatorMediator.tabLayout.addTab(tab, tabPosition)
                indicatorMediator.tabs.add(tab)
            }
            indicatorMediator.viewPager.registerOnPageChangeCallback(indicatorMediator)
            registeredMediator = indicatorMediator
        } else {
            containerView.findViewById<TabLayout>(R.id.teaserWidgetViewPagerIndicator).visibility =
                View.GONE
        }

        // A single slide never starts auto-play.
        if (settings.slides.size > 1) {
            startAutoPlayLoop(settings)
        }
    }

    override fun onRecycled() {
        // Cancelling the job stops the auto-play loop running in this holder's scope.
        job.cancel()
        // create fresh job as we currently need the jobs only for autoPlay and they won't be revived automatically
        job = SupervisorJob()
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job

    fun startAutoPlayLoop(settings: TeaserWidgetSettings) {
        // Cancelling first stops any earlier loop, so repeated binds or callback restarts do not
        // stack timers.
        job.cancel()
        job = SupervisorJob()
        launch {
            // autoPlaySeconds is turned into milliseconds; 5 gives a 5000ms wait before the first
            // step and between later steps.
            delay(settings.autoPlaySeconds * 1000L)
            while (true) {
                if (autoPlayEnabled) {
                    containerView.findViewById<ViewPager2>(R.id.teaserWidgetViewPager).let {
                        // Advances one page. With Integer.MAX_VALUE items reported, the end of the
                        // pager is never reached in practice.
                        if ((it.adapter?.itemCount ?: 0) > 1) it.currentItem = it.currentItem + 1
                    }
                }
                delay(settings.autoPlaySeconds * 1000L)
            }
        }
    }
}
