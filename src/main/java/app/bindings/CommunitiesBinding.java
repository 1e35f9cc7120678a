/*
 * Binds the communities screen, whose root view is itself the pull-to-refresh layout. bind casts
 * the given view to SwipeRefreshLayout, and the constructor finds the list and its empty view
 * under it.
 */
package app.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.quaranix.blockhouse.engage.android.R;
import com.quaranix.messenger.android.views.RecyclerViewSupportingEmptyState;

/** View binding of fragment_communities: a refreshable list of communities with its empty view. */
public final class CommunitiesBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerViewSupportingEmptyState communitiesActivityRecycler;

  @NonNull
  public final View emptyState;

  private CommunitiesBinding(@NonNull SwipeRefreshLayout rootView) {
    this.rootView = rootView;
    // The root doubles as the refresh layout, so swipeRefresh and getRoot return the same object.
    swipeRefresh = rootView;
    communitiesActivityRecycler = rootView.findViewById(R.id.communitiesActivityRecycler);
    emptyState = rootView.findViewById(R.id.emptyState);
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunitiesBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the given view is not a SwipeRefreshLayout.
    return new CommunitiesBinding((SwipeRefreshLayout) rootView);
  }
}
