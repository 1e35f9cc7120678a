/*
 * Abstract data binding for the group channel management layout, with no variables to bind. The
 * constructor receives the views found by the subclass and stores the ones exposed as public
 * fields. The static inflate and bind methods create the concrete binding, either from the layout
 * or from a view already inflated from it.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranix.blockhouse.engage.android.R;
import com.quaranix.messenger.android.ui.custom.search.ToolbarWithSearch;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ManageGroupChannelBaseFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView baseContactsRecyclerView;

  /**
   * The subclass fills this from the view with id emptyStateTextView, index 11 of its bindings
   * array.
   */
  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final FloatingActionButton nextButton;

  @NonNull
  public final TextView nothingSelectedHintView;

  @NonNull
  public final RecyclerView selectedContactsRecyclerView;

  /**
   * Typed as a FrameLayout, the type to which the subclass casts index 8.
   */
  @NonNull
  public final FrameLayout swipeRefreshLayout;

  @NonNull
  public final ToolbarWithSearch toolbar;

  /**
   * The views arrive already cast by the subclass from its bindings array, so the parameter order
   * must match the subclass's super call.
   */
  public ManageGroupChannelBaseFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout baseContactsAppBar, ConstraintLayout rootLayout,
      FrameLayout baseContactsEmptyState, RecyclerView baseContactsRecyclerView,
      FrameLayout createGroupChannel, TextView emptyStateText, FloatingActionButton nextButton,
      TextView nothingSelectedHintView, RecyclerView selectedContactsRecyclerView,
      View separator1, View separator2, FrameLayout swipeRefreshLayout,
      ToolbarWithSearch toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.baseContactsRecyclerView = baseContactsRecyclerView;
    this.emptyStateText = emptyStateText;
    this.nextButton = nextButton;
    this.nothingSelectedHintView = nothingSelectedHintView;
    this.selectedContactsRecyclerView = selectedContactsRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ManageGroupChannelBaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout with the default binding component and returns the binding the library
    // creates for it.
    return (ManageGroupChannelBaseFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.manage_group_channel_base_fragment, root, attachToRoot, null);
  }

  @NonNull
  public static ManageGroupChannelBaseFragmentBinding bind(@NonNull View view) {
    // view must be the root of a view tree inflated from this layout.
    return (ManageGroupChannelBaseFragmentBinding) ViewDataBinding.bind(null, view, R.layout.manage_group_channel_base_fragment);
  }
}
