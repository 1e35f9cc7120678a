/*
 * Builds the custom content of the channel screen's toolbar: a back button and one tappable area
 * holding a title, a subtitle and an 18dp loading spinner. Implementing (BorderedToolbar) -> Unit
 * lets an instance be passed wherever a toolbar set-up function is expected. While building, it
 * stores the title, subtitle and spinner in toolbarViews, so those fields are only filled once
 * invoke has run.
 */
package channel

import android.content.res.ColorStateList
import android.text.TextUtils
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.quaranix.blockhouse.engage.android.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import toolbar.BorderedToolbar
import app.channel.ui.MessagesActivity
import app.channel.ui.ToolbarViews
import app.messaging.ui.LoadingSpinnerView
import app.messaging.ui.ViewUtils

class ToolbarInit(
    private val ui: AnkoContext<MessagesActivity>,
    private val toolbarViews: ToolbarViews
) : (BorderedToolbar) -> Unit {

    override fun invoke(toolbar: BorderedToolbar) {
        with(toolbar) {
            id = R.id.channel_activity_tool_bar
            popupTheme = R.style.AppTheme_PopupOverlay

            // The icon and listener are set after setUpToolbar, so they replace any the helper put
            // on this toolbar.
            ui.owner.navigationHelper.setUpToolbar(this)
            setNavigationIcon(R.drawable.ic_arrow_back)
            // The int selects which click action the listener runs
            setNavigationOnClickListener(ToolbarClickListener(ui, 0))

            linearLayout {
                relativeLayout {
                    // The whole relative layout is one tap target, so tapping the title, subtitle
                    // or spinner runs click action 1.
                    isClickable = true
                    backgroundResource = ViewUtils.clickableBackgroundRes(this)
                    setOnClickListener(ToolbarClickListener(ui, 1))

                    verticalLayout {
                        textView {
                            id = R.id.title_text_view
                            // Long titles stay on one line and are cut with an ellipsis at the
                            // end.
                            ellipsize = TextUtils.TruncateAt.END
                            singleLine = true
                            textAppearance = R.style.TextStyle_Engage_AppBarTitle_DetailScreen
                            typeface = ViewUtils.loadFont(this, context, R.font.bold)
                            setLineSpacing(0f, 1.29f)
                        }.also { toolbarViews.title = it }

                        textView {
                            id = R.id.sub_title_text_view
                            ellipsize = TextUtils.TruncateAt.END
                            singleLine = true
                            textAppearance = R.style.TextStyle_Engage_Smaller_Subtext
                            typeface = ViewUtils.defaultTypeface(this)
                            setLineSpacing(0f, 1.5f)
                        }.also { toolbarViews.subtitle = it }
                    }.lparams(width = matchParent, height = wrapContent) {
                        // The text column spans the full width and is centred vertically, while
                        // the spinner is anchored to the end.
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }

                    ankoView({ LoadingSpinnerView(it) }, theme = 0) {
                        id = R.id.channel_activity_loading_indicator
                        // This sets only the initial state: shown when this channel's id is in the
                        // loading set, hidden when that set is null; nothing here updates it
                        // later.
                        visible = ui.owner.appComponent.channelUpdateManager.loadingChannelIds()?.contains(ui.owner.channelId) ?: false
                        imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.action_color))
                    }.lparams(width = dip(18), height = dip(18)) {
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }.also { toolbarViews.loadingIndicator = it }
                }.lparams(width = matchParent, height = matchParent)
            }.also {
                // Toolbar lays out its children with Toolbar.LayoutParams, so the row is given
                // them to fill the toolbar's content area.
                it.layoutParams = Toolbar.LayoutParams(matchParent, matchParent)
            }
        }
    }
}
