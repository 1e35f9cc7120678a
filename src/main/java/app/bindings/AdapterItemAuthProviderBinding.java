package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of adapter_item_auth_provider, which binds no views. */
public class AdapterItemAuthProviderBinding extends SimpleDataBinding {
  public AdapterItemAuthProviderBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
