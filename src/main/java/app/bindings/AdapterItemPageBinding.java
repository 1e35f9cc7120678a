package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of adapter_item_page, which binds no views. */
public class AdapterItemPageBinding extends SimpleDataBinding {
  public AdapterItemPageBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
