package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of adapter_item_downloads, which binds no views. */
public class AdapterItemDownloadsBinding extends SimpleDataBinding {
  public AdapterItemDownloadsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
