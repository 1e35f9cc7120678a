package app.widgets.teaser

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** Moves the teaser's indicator to the slide on screen: one tab per slide, the pager's positions wrap around them. */
class TeaserIndicatorMediator(val tabLayout: TabLayout, val viewPager: ViewPager2, val tabCount: Int) :
    ViewPager2.OnPageChangeCallback() {

    val tabs = mutableListOf<TabLayout.Tab>()

    override fun onPageSelected(position: Int) {
        tabLayout.getTabAt(position % tabCount)?.select()
    }
}
