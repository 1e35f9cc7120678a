/*
 * Stores a single view-model variable and schedules a rebind whenever it is set, leaving
 * subclasses to read it in bindViews.
 */
package app.bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quaranix.blockhouse.engage.android.BR;

/** Base of the bindings whose one variable is their screen's view model. */
public abstract class ViewModelBinding<T> extends SimpleDataBinding {
  private T viewModel;

  ViewModelBinding(DataBindingComponent bindingComponent, View root, int liveDataCount) {
    super(bindingComponent, root, liveDataCount);
  }

  public T getViewModel() {
    return viewModel;
  }

  public void setViewModel(@Nullable T viewModel) {
    this.viewModel = viewModel;
    changed(BR.viewModel);
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel != variableId) {
      return false;
    }
    // The cast to T is unchecked after erasure, so a wrong object is accepted here and fails only
    // where a subclass uses it as its concrete type.
    setViewModel((T) variable);
    return true;
  }
}
