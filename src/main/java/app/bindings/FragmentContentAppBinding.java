/*
 * Binds the homepage. The constructor finds the refresh layout, the widget list, and the empty,
 * error and loading views by id. bind attaches the binding to a view already inflated from
 * fragment_content_app through the data-binding mapper.
 */
package app.bindings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaranix.blockhouse.engage.android.R;

/**
 * Data binding of fragment_content_app, the homepage: the widget list under pull to refresh, and
 * the empty, error and loading states.
 */
public class FragmentContentAppBinding extends SimpleDataBinding {
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View emptyContainer;

  /** The empty-state container under the name the observers use. */
  @NonNull
  public final View emptyView;

  @NonNull
  public final View errorContainer;

  @NonNull
  public final ProgressBar loadingSpinner;

  public FragmentContentAppBinding(DataBindingComponent bindingComponent, View root) {
    // Passes 0, like the other bindings here that bind no view-model texts.
    super(bindingComponent, root, 0);
    swipeRefresh = root.findViewById(R.id.swipeRefresh);
    recyclerView = root.findViewById(R.id.recyclerView);
    emptyContainer = root.findViewById(R.id.emptyContainer);
    // The same view as emptyContainer, not a copy, so showing or hiding it through either field
    // changes both.
    emptyView = emptyContainer;
    errorContainer = root.findViewById(R.id.errorContainer);
    loadingSpinner = root.findViewById(R.id.loadingSpinner);
  }

  @NonNull
  public static FragmentContentAppBinding bind(@NonNull View view) {
    // The cast holds only when the mapper maps fragment_content_app to this class; otherwise it
    // throws ClassCastException.
    return (FragmentContentAppBinding) ViewDataBinding.bind(null, view, R.layout.fragment_content_app);
  }
}
