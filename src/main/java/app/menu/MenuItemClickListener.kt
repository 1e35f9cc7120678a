/*
 * One listener per menu item; kind picks the action, and every kind other than 0 to 4 opens the
 * about screen. Pages and communities are started by class name.
 */
package app.menu

import about.AboutActivity
import android.content.Intent
import android.view.View
import app.globalsearch.GlobalSearchActivity
import com.quaranix.messenger.android.feature.settings.SettingsActivity

/** A menu item's action: 0 signs out; 1 pages, 2 communities, 3 search, 4 settings and 5 about open their screens. */
internal class MenuItemClickListener(private val fragment: MenuNavigationFragment, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val context = fragment.requireContext()
        when (kind) {
            0 -> fragment.menuViewModel.logout()
            // By class name, so a renamed or missing activity fails only when tapped, with
            // ActivityNotFoundException.
            1 -> fragment.startActivity(Intent().setClassName(context, "com.quaranix.messenger.android.feature.pagesubscription.PageSubscriptionActivity"))
            2 -> fragment.startActivity(Intent().setClassName(context, "com.quaranix.messenger.android.feature.communities.CommunitiesListActivity"))
            3 -> fragment.startActivity(Intent(context, GlobalSearchActivity::class.java))
            4 -> fragment.startActivity(Intent(context, SettingsActivity::class.java))
            else -> fragment.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
