/*
 * Routes LiveData emissions to one of 32 kinds of target through a single Observer implementation,
 * with the target and its handling fixed at construction. Each secondary constructor stores its
 * argument in target and records a matching integer in kind. onChanged then switches on kind,
 * casts target back to the type that constructor took, casts the emitted value to the type that
 * branch expects, and applies it. Branches update views, forward values into other LiveData
 * holders, start coroutines on view models, or show dialogs. No state is kept beyond the two
 * read-only fields, so one instance serves one target for its whole life.
 */
package app.observers

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.paging.PagedList

import app.timeline.TimelineCreateItemViewHolder
import app.bindings.ActivityChannelAttachmentsBinding
import app.bindings.CommunitiesBinding
import app.bindings.ContactDetailsBinding
import app.bindings.GlobalSearchFragmentBinding
import app.bindings.HeaderBinding
import app.bindings.StatusMessageBinding
import app.block.BlockUserEntityDialogFragment
import app.block.OkClickListener
import app.channel.ChannelAttachmentViewHolder
import app.channel.ChannelViewModel
import app.communities.CommunityDetailsFragment
import app.communities.CommunityViewModel
import app.channeldetails.ChannelContactSheet
import app.channellist.ChannelItem
import app.channellist.ChannelListViewModel
import app.content.ContentAppFragment
import app.createcommunity.CreateCommunityFragment
import app.data.MemberList
import app.drafts.DraftMessageConsumer
import app.extensions.showMessage
import app.globalsearch.GlobalSearchViewModel
import app.groupdetails.GroupDetailsFragment
import app.images.ImageDialogFragment
import app.items.ItemsViewModel
import app.messaging.ui.ViewUtils
import app.model.Draft
import model.MessageAuthor
import app.report.ReportContentFragment
import app.report.ReportContentViewModel
import app.results.ResultsViewModel
import app.transfer.TransferTracker
import app.websocket.WebSocketEventsViewModel

import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.channel.DraftManager
import com.quaranix.messenger.android.feature.channel.UnreadHeaderDecoration
import com.quaranix.messenger.android.feature.channel.composer
import com.quaranix.messenger.android.feature.channel.getInput
import com.quaranix.messenger.android.feature.channel.setMessage
import com.quaranix.messenger.android.feature.channel.VoiceMessageViewHolder
import com.quaranix.messenger.android.feature.channel.details.group.GroupDetailsState
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.quaranix.messenger.android.io.persistence.data.Community
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.concurrent.TimeUnit

import kotlin.NoWhenBranchMatchedException

import kotlinx.coroutines.launch

// One observer type for many screens; [kind] selects what is done with the value for [target].
class LiveDataObserver : Observer<Any?> {

    /**
     * Holds the constructor argument typed as Any so one class can carry every target; onChanged
     * recovers the concrete type from kind, and a mismatched pair would throw ClassCastException
     * on the first emission.
     */
    val target: Any

    /**
     * Each constructor sets a distinct value from 0 to 31, and it must match the branch in
     * onChanged that casts [target] to the same type.
     */
    val kind: Int

    /**
     * Every constructor follows the same pattern of assigning target and then a fixed kind.
     * Overloads are resolved by the argument's static type at compile time, so the caller's
     * declared type decides which branch will handle emissions.
     */
    constructor(awaitConfirmationDialogFragment: AwaitConfirmationDialogFragment) {
        target = awaitConfirmationDialogFragment
        kind = 0
    }

    constructor(blockUserEntityDialogFragment: BlockUserEntityDialogFragment) {
        target = blockUserEntityDialogFragment
        kind = 1
    }

    constructor(createCommunityFragment: CreateCommunityFragment) {
        target = createCommunityFragment
        kind = 2
    }

    constructor(textView: TextView) {
        target = textView
        kind = 3
    }

    constructor(channelAttachmentViewHolder: ChannelAttachmentViewHolder) {
        target = channelAttachmentViewHolder
        kind = 4
    }

    constructor(progressBar: ProgressBar) {
        target = progressBar
        kind = 5
    }

    constructor(channelViewModel: ChannelViewModel) {
        target = channelViewModel
        kind = 6
    }

    constructor(draftManager: DraftManager) {
        target = draftManager
        kind = 7
    }

    constructor(unreadHeaderDecoration: UnreadHeaderDecoration) {
        target = unreadHeaderDecoration
        kind = 8
    }

    constructor(voiceMessageViewHolder: VoiceMessageViewHolder) {
        target = voiceMessageViewHolder
        kind = 9
    }

    constructor(channelDetailsSheet: ChannelContactSheet) {
        target = channelDetailsSheet
        kind = 10
    }

    constructor(groupDetailsFragment: GroupDetailsFragment) {
        target = groupDetailsFragment
        kind = 11
    }

    constructor(channelAttachmentsBinding: ActivityChannelAttachmentsBinding) {
        target = channelAttachmentsBinding
        kind = 12
    }

    constructor(channelAttachmentsActivity: ChannelAttachmentsActivity) {
        target = channelAttachmentsActivity
        kind = 13
    }

    constructor(communitiesBinding: CommunitiesBinding) {
        target = communitiesBinding
        kind = 14
    }

    constructor(communityViewModel: CommunityViewModel) {
        target = communityViewModel
        kind = 15
    }

    constructor(communityDetailsFragment: CommunityDetailsFragment) {
        target = communityDetailsFragment
        kind = 16
    }

    constructor(contactDetailsBinding: ContactDetailsBinding) {
        target = contactDetailsBinding
        kind = 17
    }

    constructor(itemsViewModel: ItemsViewModel) {
        target = itemsViewModel
        kind = 18
    }

    constructor(globalSearchBinding: GlobalSearchFragmentBinding) {
        target = globalSearchBinding
        kind = 19
    }

    constructor(globalSearchViewModel: GlobalSearchViewModel) {
        target = globalSearchViewModel
        kind = 20
    }

    constructor(headerView: HeaderBinding) {
        target = headerView
        kind = 21
    }

    constructor(resultsViewModel: ResultsViewModel) {
        target = resultsViewModel
        kind = 22
    }

    /**
     * A FragmentActivity reaches kind 23 only when no more specific overload matches the
     * argument's static type.
     */
    constructor(activity: FragmentActivity) {
        target = activity
        kind = 23
    }

    constructor(webSocketEventsViewModel: WebSocketEventsViewModel) {
        target = webSocketEventsViewModel
        kind = 24
    }

    constructor(createItemViewHolder: TimelineCreateItemViewHolder) {
        target = createItemViewHolder
        kind = 25
    }

    constructor(reportContentFragment: ReportContentFragment) {
        target = reportContentFragment
        kind = 26
    }

    constructor(reportContentViewModel: ReportContentViewModel) {
        target = reportContentViewModel
        kind = 27
    }

    constructor(imageDialogFragment: ImageDialogFragment) {
        target = imageDialogFragment
        kind = 28
    }

    constructor(statusMessageBinding: StatusMessageBinding) {
        target = statusMessageBinding
        kind = 29
    }

    /**
     * Internal, so only code in the same module can build a kind-30 observer.
     */
    internal constructor(contentAppFragment: ContentAppFragment) {
        target = contentAppFragment
        kind = 30
    }

    constructor(channelListViewModel: ChannelListViewModel) {
        target = channelListViewModel
        kind = 31
    }

    /**
     * Each branch casts the value to the type its source emits, so a different type throws
     * ClassCastException. Branches cast with a non-null type (MemberList, Draft, Float, Boolean,
     * String, MessageAuthor) and throw on null. The others tolerate null.
     */
    override fun onChanged(t: Any?) {
        // Dispatch is by integer, not by target type, so a new target needs a new constructor with
        // an unused kind and a branch here that casts to the same type.
        when (kind) {
            // Null emissions are ignored, and non-null lists are appended rather than replacing
            // the contents, so two emissions of [a, b] leave the adapter holding [a, b, a, b]
            // before the full refresh.
            0 -> {
                val fragment = target as AwaitConfirmationDialogFragment
                @Suppress("UNCHECKED_CAST")
                val apps = t as List<String>?
                if (apps != null) {
                    val adapter = fragment.appsAdapter
                    adapter.apps.addAll(apps)
                    adapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val fragment = target as BlockUserEntityDialogFragment
                val message = t as String?
                if (message != null) {
                    // fragment.activity is null once the fragment is detached; in that case the
                    // message is dropped and no dialog is shown.
                    val activity = fragment.activity
                    if (activity != null) {
                        val builder = MaterialAlertDialogBuilder(
                            activity,
                            R.style.Coyo_Theme_MaterialComponents_Light_Dialog_Alert_Destroying
                        )
                        builder.setMessage(message)
                        builder.setPositiveButton(fragment.getString(R.string.shared_ok), OkClickListener)
                        builder.show()
                    }
                }
            }
            2 -> {
                val fragment = target as CreateCommunityFragment
                @Suppress("UNCHECKED_CAST")
                val pagedList = t as PagedList<String>?
                if (fragment.binding().recyclerView.adapter == null) {
                    fragment.binding().recyclerView.adapter = fragment.listAdapter
                }
                fragment.listAdapter.submitList(pagedList)
            }
            // A null value clears the text.
            3 -> (target as TextView).text = t as String?
            4 -> {
                val holder = target as ChannelAttachmentViewHolder
                val status = t as TransferTracker.State?
                if (status != null) {
                    // The transfer state goes straight to the holder's view; a null state leaves
                    // the view's last status in place.
                    holder.view.setFileTransferStatus(status)
                }
            }
            // The Float cast needs a non-null value, and toInt truncates toward zero, so 42.9
            // shows as 42 and -0.5 as 0.
            5 -> (target as ProgressBar).progress = (t as Float).toInt()
            6 -> {
                val viewModel = target as ChannelViewModel
                val memberList = t as MemberList
                // ids of all members except the current user
                val memberIds = memberList.members
                    .map { it.id }
                    .filter { it != viewModel.session.currentUserId() }
                // Loading runs in a coroutine on the view model, so onChanged returns before
                // members load. With members [a, b, c] and current user b, only [a, c] are
                // requested.
                viewModel.launch { viewModel.loadMembers(memberIds) }
            }
            7 -> {
                val draftManager = target as DraftManager
                val draft = t as Draft
                // The composer input is filled with the draft first, and then a new subscription
                // is made. The debounce lets a change reach DraftMessageConsumer only after 100 ms
                // without a further change, and the empty error lambda discards any error from the
                // trigger.
                draftManager.host.composer().getInput().setMessage(draft.message)
                draftManager.messageChangedDisposable = draftManager.messageChangedTrigger
                    .debounce(100L, TimeUnit.MILLISECONDS)
                    .subscribe(DraftMessageConsumer(draftManager), {})
            }
            // A null value is passed through as the unread position.
            8 -> {
                (target as UnreadHeaderDecoration).unreadPosition = t as Int?
            }
            9 -> {
                val holder = target as VoiceMessageViewHolder
                val status = t as TransferTracker.State?
                if (status != null) {
                    // As in kind 4, a null transfer state leaves the voice message view unchanged.
                    holder.view.setFileTransferStatus(status)
                }
            }
            // The non-null cast throws on a null message before showMessage is reached.
            10 -> (target as ChannelContactSheet).showMessage(t as String)
            11 -> {
                val fragment = target as GroupDetailsFragment
                val state = t as GroupDetailsState?
                if (state != null) {
                    // Matches on ordinal, so behaviour follows the declaration order in
                    // GroupDetailsState. The first constant shows the progress dialog, the second
                    // hides it and finishes the hosting activity, and the third only hides it;
                    // reordering the enum changes which action runs.
                    when (state.ordinal) {
                        0 -> fragment.progressDialog().show()
                        1 -> {
                            fragment.progressDialog().hide()
                            fragment.requireActivity().finish()
                        }
                        2 -> fragment.progressDialog().hide()
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            // A null value clears the title.
            12 -> (target as ActivityChannelAttachmentsBinding).titleText.text = t as String?
            13 -> (target as ChannelAttachmentsActivity).attachmentsAdapter().submitList(t as PagedList<Attachment>?)
            // The Boolean cast is non-null, so a null emission throws instead of stopping the
            // refresh indicator.
            14 -> (target as CommunitiesBinding).swipeRefresh.isRefreshing = t as Boolean
            // Forwards the value, null included, into another LiveData. Setting value needs the
            // main thread, which holds because LiveData calls its observers there.
            15 -> (target as CommunityViewModel).selectedCommunity.value = t as Community?
            16 -> {
                // Each findViewById followed by !! requires the fragment's view to exist and to
                // contain that id. A null community still runs through and blanks the name,
                // description and member line.
                val fragment = target as CommunityDetailsFragment
                val community = t as Community?
                val nameView = fragment.view?.findViewById<TextView>(R.id.communityName)!!
                nameView.text = community?.name
                // Name visibility comes from isPublic through ViewUtils.toVisibility, which
                // receives null when there is no community.
                nameView.visibility = ViewUtils.toVisibility(community?.isPublic)
                fragment.view?.findViewById<TextView>(R.id.communityDescription)!!.text = community?.description
                val membersCountView = fragment.view?.findViewById<TextView>(R.id.communityMembersCount)!!
                // Builds "label dot count" from three resources. The quantity picks the plural
                // form and numberFormat renders the number, so a memberCount of 1234 passes 1234
                // as the plural quantity and the formatted number as its argument. A null
                // community gives an empty line.
                val membersCountText = if (community == null) {
                    ""
                } else if (community.isPublic) {
                    String.format(
                        "%s %s %s",
                        fragment.resources.getString(R.string.community_public),
                        fragment.getString(R.string.dot),
                        fragment.resources.getQuantityString(
                            R.plurals.community_members_count,
                            community.memberCount,
                            fragment.numberFormat.format(community.memberCount)
                        )
                    )
                } else {
                    // A non-public community gets the private label only when visibility equals
                    // "PRIVATE"; any other value, null included, gets the protected label.
                    String.format(
                        "%s %s %s",
                        fragment.resources.getString(
                            if (community.visibility == "PRIVATE") R.string.community_private
                            else R.string.community_protected
                        ),
                        fragment.getString(R.string.dot),
                        fragment.resources.getQuantityString(
                            R.plurals.community_members_count,
                            community.memberCount,
                            fragment.numberFormat.format(community.memberCount)
                        )
                    )
                }
                membersCountView.text = membersCountText
                // Existing tags are removed first so that repeated emissions don't stack duplicate
                // tags.
                fragment.view?.findViewById<FlexboxLayout>(R.id.communityCategories)?.removeAllViews()
                community?.categories?.forEach { category ->
                    val categoriesLayout = fragment.view?.findViewById<FlexboxLayout>(R.id.communityCategories)
                    val name = category.name
                    val tagView = View.inflate(fragment.requireContext(), R.layout.view_tag, null)
                    tagView.findViewById<TextView>(R.id.tagText).text = name
                    // The layout is looked up again for each category and asserted non-null, so a
                    // missing communityCategories view throws only when there is at least one
                    // category.
                    categoriesLayout!!.addView(tagView)
                }
                val tagIcon = fragment.view?.findViewById<TextView>(R.id.tagIcon)!!
                // False when the community or its categories are null or the list is empty, and in
                // each of those cases the tag icon is hidden.
                val hasCategories = community?.categories?.isEmpty() == false
                tagIcon.visibility = if (hasCategories) View.VISIBLE else View.GONE
                // The leave action shows only for APPROVED or ADMIN membership; a null community
                // fails both checks and hides it.
                if (community?.membershipStatus != MembershipStatus.APPROVED &&
                    community?.membershipStatus != MembershipStatus.ADMIN
                ) {
                    fragment.view?.findViewById<TextView>(R.id.leaveCommunityTextView)!!.visibility = View.GONE
                } else {
                    val leaveView = fragment.view?.findViewById<TextView>(R.id.leaveCommunityTextView)!!
                    leaveView.visibility = View.VISIBLE
                    // The listener captures the community from this emission, and each later
                    // emission replaces it with a fresh one.
                    leaveView.setOnClickListener(LeaveCommunityClickListener(fragment, community))
                }
            }
            17 -> (target as ContactDetailsBinding).nameText.text = t as String?
            18 -> (target as ItemsViewModel).items.value = t as PagedList<*>?
            19 -> (target as GlobalSearchFragmentBinding).setUiModel(t as GlobalSearchViewModel.GlobalSearchUIModel)
            20 -> {
                val viewModel = target as GlobalSearchViewModel
                val query = t as String
                // The String cast is non-null, so a null query throws. Otherwise the query is
                // wrapped in a new UI model and set on uiModel.
                viewModel.uiModel.value = GlobalSearchViewModel.GlobalSearchUIModel(query)
            }
            21 -> (target as HeaderBinding).titleText.text = t as String?
            22 -> (target as ResultsViewModel).results.value = t as PagedList<*>?
            23 -> {
                // Every lookup below uses a safe call or a null check, so the branch also runs on
                // activities that lack any of these ids.
                val activity = target as FragmentActivity
                val title = t as String?
                activity.findViewById<TextView>(R.id.home_fragment_toolbar_title)?.text = title
                // The toolbar avatar is hidden each time a title arrives, and only the title text
                // is set from the value.
                activity.findViewById<View>(R.id.home_fragment_toolbar_avatar)?.visibility = View.GONE
                val button = activity.findViewById<FloatingActionButton>(R.id.floatActionButton)
                if (button != null) {
                    // Reveals the floating button with a 200 ms animation.
                    ViewUtils.showAnimated(button, 200L)
                }
                val layout = activity.findViewById<AppBarLayout>(R.id.home_activity_app_bar_layout)
                if (layout != null) {
                    // Expands the app bar with animation and makes its lift-on-scroll state follow
                    // the menu navigation scroll view.
                    layout.setExpanded(true, true)
                    layout.setLiftOnScrollTargetViewId(R.id.menuNavigationScrollView)
                }
            }
            // Forwards the response, null included, into the events LiveData.
            24 -> (target as WebSocketEventsViewModel).events.value = t as WebSocketResponse?
            25 -> {
                val holder = target as TimelineCreateItemViewHolder
                // The MessageAuthor cast is non-null. The loader gets both the avatar image view
                // and the initials text view found in the item.
                val user = t as MessageAuthor
                holder.imageLoader.load(
                    user,
                    holder.itemView.findViewById<ImageView>(R.id.avatar_view_image),
                    holder.itemView.findViewById<TextView>(R.id.avatar_view_initials_text)
                )
            }
            26 -> {
                val fragment = target as ReportContentFragment
                val response = t as WebSocketResponse?
                if (response is WebSocketResponse.TimelineLikeWebSocketResponse.ItemReportedResponse) {
                    val itemId = response.content
                    if (itemId != null) {
                        val viewModel = fragment.viewModel()
                        // Removal runs in a coroutine on the fragment's view model, so it
                        // completes after onChanged returns.
                        viewModel.launch { viewModel.removeReportedItem(itemId) }
                    }
                } else {
                    Log.w("LiveDataObserver", "webSocketEvents: Unexpected WebSocket event")
                }
            }
            // Forwards the response, null included, into the view model's webSocketEvents
            // LiveData.
            27 -> (target as ReportContentViewModel).webSocketEvents.value = t as WebSocketResponse?
            28 -> {
                val fragment = target as ImageDialogFragment
                @Suppress("UNCHECKED_CAST")
                val pagedList = t as PagedList<String>?
                val adapter = fragment.imagesAdapter
                // When imagesAdapter is null the list is dropped and is not kept for a later
                // submit.
                if (adapter != null) {
                    adapter.submitList(pagedList)
                }
            }
            // The title is set only while the fragment has an activity and that activity contains
            // the toolbar title view.
            30 -> (target as ContentAppFragment).activity
                ?.findViewById<TextView>(R.id.home_fragment_toolbar_title)?.text = t as String?
            31 -> (target as ChannelListViewModel).mediatorChannels.value = t as PagedList<ChannelItem>?
            else -> {
                // Only kind 29 reaches here, since the constructors set 0 to 31 and every other
                // value has its own branch.
                val binding = target as StatusMessageBinding
                // A null value is allowed here. The message view is still made visible, so null
                // leaves it shown with empty text.
                val text = t as String?
                val messageView = binding.messageText
                messageView.visibility = View.VISIBLE
                messageView.text = text
            }
        }
    }

}
