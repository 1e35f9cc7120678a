package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of adapter_bookmark_widget_item_view, which binds no views. */
public class AdapterBookmarkWidgetItemViewBinding extends SimpleDataBinding {
  public AdapterBookmarkWidgetItemViewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
