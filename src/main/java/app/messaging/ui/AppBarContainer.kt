/*
 * Vertical layout that stacks a themed toolbar, set up by the caller's children lambda, above a
 * full-width divider line one dip high.
 */
package app.messaging.ui

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.quaranix.blockhouse.engage.android.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.appcompat.v7._Toolbar
import org.jetbrains.anko.appcompat.v7.themedToolbar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view

internal class AppBarContainer(context: Context, children: _Toolbar.() -> Unit) : _LinearLayout(context) {

    var toolbar: Toolbar

    init {
        orientation = VERTICAL

        // children runs inside the toolbar's builder, so whatever it adds goes into the toolbar;
        // the fixed id lets the toolbar be found by id.
        toolbar = themedToolbar(R.style.AppTheme_AppBarOverlay) {
            id = R.id.bordered_theme_tool_bar
            children()
        }
        view {
            backgroundColorResource = R.color.divider_color
            // A freshly built view usually has no layout params yet, so the fallback creates
            // match-parent by 1dp params.
            layoutParams = layoutParams?.apply {
                width = matchParent
                height = dip(1)
            } ?: ViewGroup.LayoutParams(matchParent, dip(1))
            // The later assignment replaces the earlier one, so the line is drawn in
            // toolbar_border_color.
            backgroundColorResource = R.color.toolbar_border_color
        }
    }
}
