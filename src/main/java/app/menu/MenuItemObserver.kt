package app.menu

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.quaranix.blockhouse.engage.android.R

/** Shows a menu item's text; kind names the item (0 pages, 1 sign out, 2 communities, 3 search, 4 settings, 5 about). */
internal class MenuItemObserver(private val item: View, val kind: Int) : Observer<String> {
    override fun onChanged(text: String?) {
        item.findViewById<TextView>(R.id.menuScreenNavigationItemText).text = text
    }
}
