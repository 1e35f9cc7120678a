/*
 * Builds the channel details layout in code with Anko for a ChannelDetailsBaseActivity. An app bar
 * holds a toolbar that ToolbarConfigurator sets up, and below it a scrolling column holds the
 * members list, a loading text and whatever subclasses add in createMembers. The members list
 * takes its adapter from the owning activity, and the loading text's visibility follows
 * pagedListUIState. Both lateinit views exist only after createView has run.
 */
package app.channeldetails

import android.view.Gravity
import android.view.View
import app.messaging.ui.AppBarContainer
import app.messaging.ui.ChannelDetailsView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.paging.PagedListStateDelegate
import com.quaranix.messenger.android.paging.UIPagedListState
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.appBarLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

open class ChannelDetailsUi<T : ChannelDetailsViewModel, A : ChannelDetailsBaseActivity<T>> :
    AnkoComponent<A> {

    lateinit var membersList: ChannelDetailsView
    lateinit var loadingStateView: View

    override fun createView(ui: AnkoContext<A>): View {
        val root = ui.verticalLayout {
            lparams(wrapContent, wrapContent) {
                margin = 0
            }
            appBarLayout {
                id = R.id.app_bar
                val toolbar = ankoView(
                    { AppBarContainer(it, ToolbarConfigurator(ui)) },
                    R.style.AppTheme_AppBarOverlay
                ) {}.lparams(matchParent, wrapContent)
                toolbar.id = R.id.channel_details_bordered_tool_bar
            }
            nestedScrollView {
                id = R.id.channel_details_nested_scroll
                verticalLayout {
                    membersList = ankoView({ ChannelDetailsView(it) }, 0) {
                        id = R.id.channel_details_members_list
                        // ui.owner is the activity, so getMembersAdapter is called while the view
                        // is built and must already work at that point.
                        membersListView.adapter = ui.owner.getMembersAdapter()
                    }.lparams(matchParent, wrapContent)
                    val loadingText = context.getString(R.string.state_contact_loading)
                    loadingStateView = textView {
                        id = R.id.channel_details_loading_state_view
                        // Hidden until the first pagedListUIState callback makes it visible.
                        visibility = View.GONE
                        textAlignment = View.TEXT_ALIGNMENT_CENTER
                        textAppearance = R.style.TextStyle_Engage_Smaller_Subtext
                        text = loadingText
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                    // Subclass content goes last, below the loading text, inside the same
                    // scrolling column.
                    createMembers(this, ui)
                }
            }
        }
        // Re-applies the current state so that it reaches the views just created
        pagedListUIState = pagedListUIState
        return root
    }

    /**
     * Three callbacks for PagedListStateDelegate: the first shows the loading text and the other
     * two hide it. They touch loadingStateView, so they may only run after createView has set it.
     */
    var pagedListUIState: UIPagedListState by PagedListStateDelegate(
        { loadingStateView.visibility = View.VISIBLE },
        { loadingStateView.visibility = View.GONE },
        { loadingStateView.visibility = View.GONE }
    )

    /**
     * Empty by default; subclasses override it to add their own views to parent.
     */
    open fun createMembers(parent: _LinearLayout, ui: AnkoContext<out A>) {}
}
