/*
 * Routes LiveData emissions to one of seventeen screen-specific reactions, chosen by the constant
 * that each constructor overload stores in kind. Each overload fixes kind together with two
 * collaborators, held as owner and captured. onChanged casts those two objects and the emitted
 * value back to the types that kind implies, so a value of another type hits the wrong cast and
 * throws ClassCastException. Several handlers act as one-shot bridges: they copy a source's value
 * into a MediatorLiveData and remove that source once a terminal value arrives. The fields are
 * final, so every effect lands on the collaborators rather than on this object.
 */
package app.content;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bindings.CommunitiesBinding;
import app.bindings.FragmentContentAppBinding;
import app.bindings.ListingBinding;
import app.bindings.OnBoardingLoginBinding;
import app.bindings.PasswordBinding;

import app.channel.ChannelViewModel;
import app.channel.ui.ScreenTransition;

import app.clicklock.ClickLock;

import app.communities.CommunitiesFragment;
import app.communities.JoinRequestClickListener;
import app.communities.ScrollToTopAction;

import resource.Resource;

import app.fileDetails.FileDetailsViewModel;

import app.filter.FilterViewModel;

import app.listing.PagedListFragment;

import app.livedata.ObservableLiveData;

import app.messaging.ui.ViewUtils;

import app.state.ContentState;

import app.transfer.TransferTracker;

import app.ui.RecyclerViewExtensions;

import app.messages.MessageItem;

import app.widgets.WidgetsViewModel;

import com.quaranix.blockhouse.engage.android.R;
import com.quaranix.messenger.android.feature.channel.VoiceMessageViewHolder;
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity;
import com.quaranix.messenger.android.feature.pagesubscriptiondetail.PageSubscriptionDetailActivity;
import com.quaranix.messenger.android.feature.settings.password.PasswordFragment;
import com.quaranix.messenger.android.io.persistence.data.Attachment;
import com.quaranix.messenger.android.io.persistence.data.Community;
import com.quaranix.messenger.android.util.BasePagedListAdapter;
import com.quaranix.messenger.android.util.ClickLockReleaser;
import com.quaranix.messenger.android.views.AttachmentDocs;

import kotlin.jvm.internal.Intrinsics;

import onboard.AuthProviderAdapter;
import onboard.OnBoardingLoginFragment;

import java.util.List;
import java.util.Objects;

/**
 * Shared observer for several screens; {@code kind} selects which handler runs.
 */
public final class ObserverDispatcher implements Observer {
    /**
     * First collaborator; its type depends on kind and can be a binding, fragment, activity, view
     * model, view holder, adapter, mediator or live event.
     */
    public final Object owner;
    /**
     * Second collaborator, fixed at construction. For kinds 6, 7, 12 and 16 it is the LiveData
     * source that the handler later detaches. For kinds 9 and 11 it is a string that feeds into
     * the output.
     */
    public final Object captured;
    /**
     * Set once by the chosen constructor to a value from 0 to 16; onChanged branches on it, and 16
     * lands in the default branch.
     */
    public final int kind;

    /**
     * Kind 0: a list of widgets toggles the content screen's empty view and is passed to the
     * fragment's adapter.
     */
    public ObserverDispatcher(FragmentContentAppBinding binding, ContentAppFragment fragment) {
        this.kind = 0;
        this.owner = binding;
        this.captured = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Each case casts owner, captured and value to the types its constructor accepted, with no
        // prior type check, so the pairing between kind and the observed LiveData must stay
        // consistent.
        switch (this.kind) {
            case 0:
                FragmentContentAppBinding binding = (FragmentContentAppBinding) this.owner;
                ContentAppFragment contentFragment = (ContentAppFragment) this.captured;
                List list = (List) value;
                // The adapter is handed the list even when it is empty.
                if (list.isEmpty()) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                } else {
                    binding.emptyView.setVisibility(View.GONE);
                }
                contentFragment.getAdapter().setWidgets(list);
                return;
            case 1:
                PagedListFragment listFragment = (PagedListFragment) this.owner;
                ListingBinding listingBinding = (ListingBinding) this.captured;
                PagedList pagedList = (PagedList) value;
                // Throws on a null list before any view changes.
                Intrinsics.checkNotNullExpressionValue(pagedList, "it");
                // An empty page hides the list and the progress view and shows the empty view. The
                // adapter is not given this list, so it keeps what it last received. The progress
                // view is hidden only in this branch.
                if (pagedList.isEmpty()) {
                    ListingBinding emptyBinding = listFragment.getBinding();
                    emptyBinding.listView.setVisibility(View.GONE);
                    emptyBinding.emptyView.setVisibility(View.VISIBLE);
                    emptyBinding.progressView.setVisibility(View.GONE);
                } else {
                    listFragment.getAdapter().submitList(pagedList);
                    ListingBinding filledBinding = listFragment.getBinding();
                    filledBinding.listView.setVisibility(View.VISIBLE);
                    filledBinding.emptyView.setVisibility(View.GONE);
                }
                // Runs after both branches, so a pull-to-refresh spinner stops once any page
                // arrives; the check skips the call when no refresh is in progress.
                SwipeRefreshLayout swipeRefreshLayout = listingBinding.swipeRefresh;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                return;
            case 2:
                ChannelViewModel channelViewModel = (ChannelViewModel) this.owner;
                ScreenTransition screenTransition = (ScreenTransition) this.captured;
                TransferTracker.State transitionState = (TransferTracker.State) value;
                // Only a completed or cancelled transfer publishes the captured transition. Other
                // states, such as Failed, leave the screen as it is.
                if (Objects.equals(transitionState, TransferTracker.State.Completed.INSTANCE) || Objects.equals(transitionState, TransferTracker.State.Cancelled.INSTANCE)) {
                    channelViewModel.getScreenTransitions().setValue(screenTransition);
                    return;
                }
                return;
            case 3:
                VoiceMessageViewHolder voiceHolder = (VoiceMessageViewHolder) this.owner;
                MessageItem item = (MessageItem) this.captured;
                TransferTracker.State voiceState = (TransferTracker.State) value;
                // A failed or stopped transfer re-prepares the holder with the item's attachment,
                // while Completed and Cancelled do nothing here.
                if (Objects.equals(voiceState, TransferTracker.State.Failed.INSTANCE) || Objects.equals(voiceState, TransferTracker.State.Stopped.INSTANCE)) {
                    voiceHolder.prepare(item.getAttachment());
                    return;
                }
                return;
            case 4:
                CommunitiesBinding communitiesBinding = (CommunitiesBinding) this.owner;
                CommunitiesFragment communitiesFragment = (CommunitiesFragment) this.captured;
                PagedList communities = (PagedList) value;
                // A null or empty page gives EMPTY and anything else FILLED. The branches below
                // test the enum's ordinal, so they depend on the declaration order of
                // ContentState.
                ContentState contentState = (communities != null && !communities.isEmpty()) ? ContentState.FILLED : ContentState.EMPTY;
                int ordinal = contentState.ordinal();
                // Ordinal 0 only hides the empty state, without submitting. Ordinal 1 shows it and
                // submits. Ordinal 2 hides it and submits. Any other ordinal changes no views.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            communitiesBinding.emptyState.setVisibility(View.GONE);
                            // scrollToTop is 1 only when the recycler is not scrolled down and the
                            // adapter already holds items. It is computed before submitList
                            // changes the count; for example, a first load into an empty adapter
                            // gives 0, so no scroll is posted.
                            int scrollToTop = RecyclerViewExtensions.isScrolledDown(communitiesBinding.communitiesActivityRecycler) || communitiesFragment.getAdapter().getItemCount() <= 0 ? 0 : 1;
                            communitiesFragment.getAdapter().submitList(communities);
                            if (scrollToTop != 0) {
                                ViewUtils.runAfterLayout(communitiesBinding.communitiesActivityRecycler, ScrollToTopAction.INSTANCE);
                            }
                        }
                    } else {
                        communitiesBinding.emptyState.setVisibility(View.VISIBLE);
                        communitiesFragment.getAdapter().submitList(communities);
                    }
                } else {
                    communitiesBinding.emptyState.setVisibility(View.GONE);
                }
                // Runs whichever branch was taken, so the view model's refreshing flag drops to
                // false after every emission.
                communitiesFragment.getViewModel().getRefreshing().setValue(Boolean.FALSE);
                return;
            case 5:
                CommunityDetailsActivity detailsActivity = (CommunityDetailsActivity) this.owner;
                Community community = (Community) this.captured;
                String str = (String) value;
                // The view is looked up on every emission and gets new text, colour and click
                // listener. A later value installs a fresh JoinRequestClickListener for the same
                // captured community.
                TextView textView = (TextView) detailsActivity.findViewById(R.id.requestToJoinCommunityTextView);
                textView.setText(str);
                Context context = textView.getContext();
                textView.setTextColor(ContextCompat.getColor(context, R.color.n600));
                textView.setOnClickListener(new JoinRequestClickListener(detailsActivity, community));
                return;
            case 6:
                FileDetailsViewModel fileDetailsViewModel = (FileDetailsViewModel) this.owner;
                LiveData liveData = (LiveData) this.captured;
                Resource resource = (Resource) value;
                // Every resource, Loading included, is forwarded to the sender mediator. The
                // source is detached once a non-Loading result arrives, so its later emissions are
                // no longer forwarded.
                fileDetailsViewModel.getSender().setValue(resource);
                if (!(resource instanceof Resource.Loading)) {
                    fileDetailsViewModel.getSender().removeSource(liveData);
                    return;
                }
                return;
            case 7:
                WidgetsViewModel widgetsViewModel = (WidgetsViewModel) this.owner;
                LiveData liveData2 = (LiveData) this.captured;
                Resource resource2 = (Resource) value;
                // Loading only raises the flag and keeps the source attached.
                if (resource2 instanceof Resource.Loading) {
                    widgetsViewModel.getLoading().setValue(Boolean.TRUE);
                    return;
                }
                if (resource2 instanceof Resource.Success) {
                    // Success detaches the source before publishing. Null data leaves the previous
                    // widget list in place but still clears loading.
                    widgetsViewModel.getWidgets().removeSource(liveData2);
                    List list2 = (List) resource2.getData();
                    if (list2 != null) {
                        widgetsViewModel.getWidgets().setValue(list2);
                    }
                    widgetsViewModel.getLoading().setValue(Boolean.FALSE);
                    return;
                }
                // Any other resource type counts as terminal: the source is detached and loading
                // is cleared, while the widget list is left untouched.
                widgetsViewModel.getWidgets().removeSource(liveData2);
                widgetsViewModel.getLoading().setValue(Boolean.FALSE);
                return;
            case 8:
                OnBoardingLoginFragment loginFragment = (OnBoardingLoginFragment) this.owner;
                OnBoardingLoginBinding loginBinding = (OnBoardingLoginBinding) this.captured;
                List list3 = (List) value;
                // Throws if the list is null. Otherwise the whole adapter is redrawn, because
                // notifyDataSetChanged gives no per-item changes.
                AuthProviderAdapter authProviderAdapter = loginFragment.getAdapter();
                Intrinsics.checkNotNullExpressionValue(list3, "it");
                Objects.requireNonNull(authProviderAdapter);
                Intrinsics.checkNotNullParameter(list3, "it");
                authProviderAdapter.setAuthProviders(list3);
                authProviderAdapter.notifyDataSetChanged();
                // The provider list is hidden for an empty result and shown otherwise.
                loginBinding.authProviderList.setVisibility(!list3.isEmpty() ? View.VISIBLE : View.GONE);
                return;
            case 9:
                // The captured string fills the first format argument of
                // page_privacy_and_subscriptions and the emitted string fills the second; the view
                // is looked up again on each emission.
                PageSubscriptionDetailActivity subscriptionActivity = (PageSubscriptionDetailActivity) this.owner;
                String str2 = (String) this.captured;
                String str3 = (String) value;
                ((TextView) subscriptionActivity.findViewById(R.id.pageDetails)).setText(subscriptionActivity.getString(R.string.page_privacy_and_subscriptions, str2, str3));
                return;
            case 10:
                PasswordBinding passwordBinding = (PasswordBinding) this.owner;
                PasswordFragment passwordFragment = (PasswordFragment) this.captured;
                PasswordFragment.Complexity complexity = (PasswordFragment.Complexity) value;
                // Maps null to -1, LOW to 1, MEDIUM to 2 and every other value to 3. For example,
                // LOW shows the pin input with four cells, MEDIUM with six, and HIGH shows the
                // password field. Null changes no visibility, but the clearing steps below still
                // run.
                int complexityCase = complexity == null ? -1 : complexity == PasswordFragment.Complexity.LOW ? 1 : complexity == PasswordFragment.Complexity.MEDIUM ? 2 : 3;
                if (complexityCase != 1) {
                    if (complexityCase != 2) {
                        if (complexityCase == 3) {
                            passwordBinding.inputPin.setVisibility(View.GONE);
                            passwordBinding.inputPassword.setVisibility(View.VISIBLE);
                            ViewUtils.showKeyboard(passwordBinding.inputPassword);
                        }
                    } else {
                        passwordBinding.inputPassword.setVisibility(View.GONE);
                        passwordBinding.inputPin.setVisibility(View.VISIBLE);
                        passwordBinding.inputPin.setItemCount(6);
                        ViewUtils.showKeyboard(passwordBinding.inputPin);
                    }
                } else {
                    passwordBinding.inputPassword.setVisibility(View.GONE);
                    passwordBinding.inputPin.setVisibility(View.VISIBLE);
                    passwordBinding.inputPin.setItemCount(4);
                    ViewUtils.showKeyboard(passwordBinding.inputPin);
                }
                // Both inputs are cleared whatever the complexity, so each emission starts with
                // empty fields.
                passwordBinding.inputPin.setText(null);
                EditText editText = passwordBinding.inputPassword.getEditText();
                if (editText != null) {
                    editText.setText(null);
                }
                TextView textView2 = passwordBinding.title;
                // getMode must return the exact name of a Mode constant, or valueOf throws
                // IllegalArgumentException.
                PasswordFragment.Mode mode = PasswordFragment.Mode.valueOf(passwordFragment.getMode());
                // The prompt is chosen by mode ordinal (0 gives new-entry wording, 1 re-entry
                // wording, anything else plain entry) and by whether the fragment's
                // getComplexity() is HIGH. HIGH selects password wording over passcode wording,
                // and the choice reads the fragment, not the emitted value.
                PasswordFragment.Complexity highComplexity = PasswordFragment.Complexity.HIGH;
                int modeOrdinal = mode.ordinal();
                String prompt;
                if (modeOrdinal != 0) {
                    if (modeOrdinal != 1) {
                        if (passwordFragment.getComplexity() == highComplexity) {
                            prompt = passwordFragment.getString(R.string.security_enter_password);
                        } else {
                            prompt = passwordFragment.getString(R.string.security_enter_passcode);
                        }
                    } else {
                        if (passwordFragment.getComplexity() == highComplexity) {
                            prompt = passwordFragment.getString(R.string.security_re_enter_password);
                        } else {
                            prompt = passwordFragment.getString(R.string.security_re_enter_passcode);
                        }
                    }
                } else {
                    if (passwordFragment.getComplexity() == highComplexity) {
                        prompt = passwordFragment.getString(R.string.security_enter_new_password);
                    } else {
                        prompt = passwordFragment.getString(R.string.security_enter_new_passcode);
                    }
                }
                textView2.setText(prompt);
                // Clears any earlier error text before refreshInput runs.
                passwordBinding.error.setText("");
                passwordFragment.refreshInput();
                return;
            case 11:
                FilterViewModel filterViewModel = (FilterViewModel) this.owner;
                String constraint = (String) this.captured;
                String reset = (String) value;
                MutableLiveData selectionLiveData = filterViewModel.getSelection();
                // Both strings must be non-null; the checks throw before the selection is
                // replaced.
                Intrinsics.checkNotNullExpressionValue(constraint, "option");
                Intrinsics.checkNotNullExpressionValue(reset, "reset");
                // Each emission sets a new Selection that pairs the captured option with the
                // emitted reset value.
                selectionLiveData.setValue(new FilterViewModel.Selection(constraint, reset));
                return;
            case 12:
                MediatorLiveData mediator = (MediatorLiveData) this.owner;
                LiveData initialUploadValue = (LiveData) this.captured;
                TransferTracker.State uploadState = (TransferTracker.State) value;
                // One-shot copy: the first value from the source reaches the mediator, and the
                // source is then detached, so its later changes are not forwarded.
                mediator.setValue(uploadState);
                mediator.removeSource(initialUploadValue);
                return;
            case 13:
                BasePagedListAdapter pagedAdapter = (BasePagedListAdapter) this.owner;
                List releaseOn = (List) this.captured;
                LifecycleOwner lifecycleOwner = (LifecycleOwner) value;
                // When a lifecycle owner is present, the adapter's click lock goes to a
                // ClickLockReleaser along with the captured list. A null owner releases the lock
                // at once.
                if (lifecycleOwner != null) {
                    ClickLock clickLock = pagedAdapter.getClickLock();
                    new ClickLockReleaser(clickLock, lifecycleOwner, releaseOn);
                } else {
                    pagedAdapter.getClickLock().release();
                }
                return;
            case 14:
                ObservableLiveData liveEvent = (ObservableLiveData) this.owner;
                Observer observer = (Observer) this.captured;
                // compareAndSet lets exactly one delivery through each time pending is set to
                // true. All dispatchers wrapping this live event compete for that flag, so the
                // others skip the value until pending is set again.
                if (liveEvent.pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                    return;
                }
                return;
            case 15:
                // The static handler receives the view, its captured attachment and the new state.
                AttachmentDocs.onStateChanged((AttachmentDocs) this.owner, (Attachment) this.captured, (TransferTracker.State) value);
                return;
            // Reached only by kind 16, since the constructors set no kind above 16.
            default:
                AttachmentDocs attachmentDocs = (AttachmentDocs) this.owner;
                LiveData source = (LiveData) this.captured;
                TransferTracker.State docsState = (TransferTracker.State) value;
                // Each state is forwarded. The source stays attached through Cancelled or Stopped
                // and is removed only on Completed or Failed.
                attachmentDocs.getTransferState().setValue(docsState);
                if (Objects.equals(docsState, TransferTracker.State.Completed.INSTANCE) || Objects.equals(docsState, TransferTracker.State.Failed.INSTANCE)) {
                    attachmentDocs.getTransferState().removeSource(source);
                    return;
                }
                return;
        }
    }

    /**
     * Kind 1: the fragment is owner and the binding captured, the reverse of kind 0's order.
     */
    public ObserverDispatcher(PagedListFragment fragment, ListingBinding binding) {
        this.kind = 1;
        this.owner = fragment;
        this.captured = binding;
    }

    /**
     * Kind 2: the transition is pushed to the view model only when a transfer ends as completed or
     * cancelled.
     */
    public ObserverDispatcher(ChannelViewModel viewModel, ScreenTransition screenTransition) {
        this.kind = 2;
        this.owner = viewModel;
        this.captured = screenTransition;
    }

    public ObserverDispatcher(VoiceMessageViewHolder voiceMessageViewHolder, MessageItem item) {
        this.kind = 3;
        this.owner = voiceMessageViewHolder;
        this.captured = item;
    }

    public ObserverDispatcher(CommunitiesBinding binding, CommunitiesFragment fragment) {
        this.kind = 4;
        this.owner = binding;
        this.captured = fragment;
    }

    public ObserverDispatcher(CommunityDetailsActivity communityDetailsActivity, Community community) {
        this.kind = 5;
        this.owner = communityDetailsActivity;
        this.captured = community;
    }

    /**
     * Kind 6: the captured LiveData must be a source of the view model's sender mediator for
     * removeSource to detach it.
     */
    public ObserverDispatcher(FileDetailsViewModel fileDetailsViewModel, LiveData liveData) {
        this.kind = 6;
        this.owner = fileDetailsViewModel;
        this.captured = liveData;
    }

    /**
     * Kind 7: the captured LiveData is removed from the widgets mediator once a non-Loading
     * resource arrives.
     */
    public ObserverDispatcher(WidgetsViewModel widgetsViewModel, LiveData liveData) {
        this.kind = 7;
        this.owner = widgetsViewModel;
        this.captured = liveData;
    }

    public ObserverDispatcher(OnBoardingLoginFragment onBoardingLoginFragment, OnBoardingLoginBinding binding) {
        this.kind = 8;
        this.owner = onBoardingLoginFragment;
        this.captured = binding;
    }

    public ObserverDispatcher(PageSubscriptionDetailActivity pageSubscriptionDetailActivity, String str) {
        this.kind = 9;
        this.owner = pageSubscriptionDetailActivity;
        this.captured = str;
    }

    public ObserverDispatcher(PasswordBinding binding, PasswordFragment passwordFragment) {
        this.kind = 10;
        this.owner = binding;
        this.captured = passwordFragment;
    }

    public ObserverDispatcher(FilterViewModel filterViewModel, String str) {
        this.kind = 11;
        this.owner = filterViewModel;
        this.captured = str;
    }

    /**
     * Kind 12 writes into the given mediator and removes the captured source from that same
     * mediator.
     */
    public ObserverDispatcher(MediatorLiveData mediator, LiveData liveData) {
        this.kind = 12;
        this.owner = mediator;
        this.captured = liveData;
    }

    /**
     * Kind 13: the captured list is passed unchanged to each ClickLockReleaser created for this
     * adapter.
     */
    public ObserverDispatcher(BasePagedListAdapter basePagedListAdapter, List list) {
        this.kind = 13;
        this.owner = basePagedListAdapter;
        this.captured = list;
    }

    /**
     * Kind 14 wraps the caller's observer so that delivery is gated by the live event's pending
     * flag.
     */
    public ObserverDispatcher(ObservableLiveData observableLiveData, Observer observer) {
        this.kind = 14;
        this.owner = observableLiveData;
        this.captured = observer;
    }

    /**
     * Kinds 15 and 16 share an AttachmentDocs owner; the type of the second argument, an
     * Attachment or a LiveData, picks the overload and thus the kind.
     */
    public ObserverDispatcher(AttachmentDocs attachmentDocs, Attachment attachment) {
        this.kind = 15;
        this.owner = attachmentDocs;
        this.captured = attachment;
    }

    public ObserverDispatcher(AttachmentDocs attachmentDocs, LiveData liveData) {
        this.kind = 16;
        this.owner = attachmentDocs;
        this.captured = liveData;
    }
}
