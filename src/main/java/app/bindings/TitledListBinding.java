/*
 * Shared base for list widgets that show a title and an empty-state text with a list that supports
 * an empty state. Both texts are LiveData variables: their setters store the value and call
 * changed. bindViews observes title in slot 0 and emptyText in slot 1, so later emissions cause a
 * rebind. Subclasses supply only the layout, which must have the ids looked up here.
 */
package app.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;
import com.quaranix.messenger.android.views.RecyclerViewSupportingEmptyState;

import app.adapters.BindingAdapters;

/**
 * Base of the list widgets' bindings: the title shown in titleView, the list, and the empty text
 * shown in emptyView, the list's empty view.
 */
public abstract class TitledListBinding extends SimpleDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerViewSupportingEmptyState recyclerView;

  @NonNull
  public final TextView emptyView;

  private LiveData<String> title;

  private LiveData<String> emptyText;

  /**
   * Package-private, so only classes in app.bindings can extend it; the 2 covers the two slots
   * that bindViews uses.
   */
  TitledListBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 2);
    titleView = root.findViewById(R.id.titleView);
    recyclerView = root.findViewById(R.id.recyclerView);
    emptyView = root.findViewById(R.id.emptyView);
  }

  public LiveData<String> getTitle() {
    // Returns the LiveData itself, not its current value.
    return title;
  }

  public void setTitle(@Nullable LiveData<String> title) {
    this.title = title;
    changed(BR.title);
  }

  public LiveData<String> getEmptyText() {
    return emptyText;
  }

  public void setEmptyText(@Nullable LiveData<String> emptyText) {
    this.emptyText = emptyText;
    changed(BR.emptyText);
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.title == variableId) {
      setTitle((LiveData<String>) variable);
    } else if (BR.emptyText == variableId) {
      setEmptyText((LiveData<String>) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void bindViews() {
    BindingAdapters.setText(titleView, value(0, title));
    BindingAdapters.setText(emptyView, value(1, emptyText));
  }
}
