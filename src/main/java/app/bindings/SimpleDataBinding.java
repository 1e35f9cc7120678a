package app.bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

/**
 * Base of the binding classes that the mapper builds for layouts with no binding class of their
 * own: a subclass looks its views up by id under the root and shows its variables in bindViews.
 * Setting a variable, or a new value of an observed LiveData, rebinds the whole layout.
 */
public class SimpleDataBinding extends ViewDataBinding {
  private boolean dirty;

  public SimpleDataBinding(@Nullable DataBindingComponent bindingComponent, View root,
      int liveDataCount) {
    super(bindingComponent, root, liveDataCount);
    // The layout tag has been checked by the mapper; the root now carries this binding instead.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /** Layouts without variables take none; a subclass with variables sets its own. */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    dirty = true;
    return true;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    bindViews();
  }

  /** Shows the variables in the views. */
  protected void bindViews() {
  }

  /** Called by a variable's setter: tells listeners and schedules a rebind. */
  protected void changed(int variableId) {
    dirty = true;
    notifyPropertyChanged(variableId);
    requestRebind();
  }

  /** Observes data in the given slot while the lifecycle owner is started, and returns its value. */
  @Nullable
  protected <T> T value(int slot, @Nullable LiveData<T> data) {
    updateLiveDataRegistration(slot, data);
    return data == null ? null : data.getValue();
  }
}
