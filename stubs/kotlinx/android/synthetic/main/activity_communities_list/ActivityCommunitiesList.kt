// Stand-in for the Kotlin synthetic views of layout activity_communities_list (the Kotlin Android
// Extensions plugin is not served for Kotlin 2): the ids that its callers use, looked up on the Activity.
package kotlinx.android.synthetic.main.activity_communities_list

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.quaranix.blockhouse.engage.android.R

val Activity.detail_screen_toolbar: Toolbar get() = findViewById(R.id.detail_screen_toolbar)
val Activity.detail_screen_toolbar_title: TextView get() = findViewById(R.id.detail_screen_toolbar_title)
val Activity.detail_screen_toolbar_back: View get() = findViewById(R.id.detail_screen_toolbar_back)
val Activity.detailScreenToolbarSearch: View get() = findViewById(R.id.detailScreenToolbarSearch)
val Activity.communitiesViewPager: ViewPager2 get() = findViewById(R.id.communitiesViewPager)
val Activity.communitiesTabLayout: TabLayout get() = findViewById(R.id.communitiesTabLayout)
