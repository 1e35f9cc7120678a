/*
 * Sets up the details screen toolbar as the activity's support action bar, with a fixed title,
 * popup theme and title style, plus a back arrow that calls onBackPressed. ChannelDetailsUi passes
 * it to AppBarContainer as the toolbar callback.
 */
package app.channeldetails

import com.quaranix.blockhouse.engage.android.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7._Toolbar

class ToolbarConfigurator(
    private val ui: AnkoContext<ChannelDetailsBaseActivity<*>>
) : Function1<_Toolbar, Unit> {
    override fun invoke(borderedToolbar: _Toolbar) {
        borderedToolbar.setPopupTheme(R.style.AppTheme_PopupOverlay)
        ui.owner.setSupportActionBar(borderedToolbar)
        // The action bar's title and subtitle are cleared first, so the toolbar title set next is
        // the one left showing.
        ui.owner.supportActionBar?.apply {
            title = null
            subtitle = null
        }
        borderedToolbar.setTitle(R.string.messaging_channel_details)
        borderedToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        borderedToolbar.setNavigationOnClickListener { ui.owner.onBackPressed() }
        borderedToolbar.setTitleTextAppearance(
            borderedToolbar.context, R.style.TextStyle_Engage_AppBarTitle_DetailScreen
        )
    }
}
