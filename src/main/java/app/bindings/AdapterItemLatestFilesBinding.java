package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of adapter_item_latest_files, which binds no views. */
public class AdapterItemLatestFilesBinding extends SimpleDataBinding {
  public AdapterItemLatestFilesBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
