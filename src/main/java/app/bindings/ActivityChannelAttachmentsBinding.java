/*
 * Abstract data binding for the channel attachments layout: it holds the four views the subclass
 * passes in and the view model the subclass reads. Its static methods create a binding either by
 * inflating that layout or by binding a view already inflated from it. The concrete subclass
 * supplies setViewModel and the view updates.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.R;
import com.quaranix.messenger.android.views.RecyclerViewSupportingEmptyState;
import com.google.android.material.appbar.AppBarLayout;

import app.attachments.ChannelAttachmentsViewModel;

public abstract class ActivityChannelAttachmentsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerViewSupportingEmptyState attachmentsRecyclerView;

  /**
   * Read by the subclass at each binding pass. A direct write sets no dirty bit, so the views
   * refresh only after setViewModel or another invalidation.
   */
  public ChannelAttachmentsViewModel mViewModel;

  public ActivityChannelAttachmentsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, CoordinatorLayout coordinatorLayout,
      TextView titleText, RecyclerViewSupportingEmptyState attachmentsRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.titleText = titleText;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
  }

  /**
   * The subclass marks the title dirty, so the next executeBindings() reads titleText from the new model. A null
   * model leaves the title null.
   */
  public abstract void setViewModel(@Nullable ChannelAttachmentsViewModel viewModel);

  @NonNull
  public static ActivityChannelAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and returns the binding the data binding library creates for it; the
    // final null selects the default binding component.
    return (ActivityChannelAttachmentsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_channel_attachments, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityChannelAttachmentsBinding bind(@NonNull View view) {
    return (ActivityChannelAttachmentsBinding) ViewDataBinding.bind(null, view, R.layout.activity_channel_attachments);
  }
}
