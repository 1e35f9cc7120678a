package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of adapter_item_all_apps, which binds no views. */
public class AdapterItemAllAppsBinding extends SimpleDataBinding {
  public AdapterItemAllAppsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
