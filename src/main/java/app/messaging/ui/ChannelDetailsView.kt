/*
 * Vertical section of a channel's details: a title text above a RecyclerView list of members, both
 * built with Anko's view DSL. The title first shows a string resource and is replaced whenever
 * title is assigned. No adapter is set here, so the list shows rows only once an adapter is
 * attached to membersListView.
 */
package app.messaging.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dimen
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ChannelDetailsView(context: Context) : _LinearLayout(context) {

    /**
     * The default "" does not run the setter, so the resource text set in init stays until the
     * first assignment.
     */
    var title: String = ""
        set(value) {
            field = value
            membersTitle.text = value
        }

    val membersTitle: TextView
    val membersListView: RecyclerView

    init {
        membersTitle = textView {
            id = R.id.channel_details_members_title
            setText(R.string.messaging_channel_details)
            setTextAppearance(R.style.TextStyle_Engage_Smaller)
            // typeface is assigned after the text appearance, so it replaces the appearance's font
            // face.
            typeface = regularTypeface()
            textColorResource = R.color.action_color
        }.lparams(width = wrapContent, height = wrapContent) {
            marginStart = dimen(R.dimen.content_margin)
            topMargin = dimen(R.dimen.content_margin)
        }
        membersListView = recyclerView {
            id = R.id.channel_details_recycler_view
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpacingItemDecoration(context, showLastDivider = true))
            // With nested scrolling off, the list does not scroll on its own and moves with any
            // enclosing scrolling parent; OVER_SCROLL_NEVER removes the edge glow.
            isNestedScrollingEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
        }.lparams(width = matchParent, height = wrapContent) {
            gravity = Gravity.CENTER
            topMargin = dimen(R.dimen.content_margin_half)
        }

        // Orientation can be set after the children are added because it only takes effect when
        // the layout is measured.
        orientation = VERTICAL
    }
}
