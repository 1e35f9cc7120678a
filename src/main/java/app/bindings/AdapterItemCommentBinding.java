package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of adapter_item_comment, which binds no views. */
public class AdapterItemCommentBinding extends SimpleDataBinding {
  public AdapterItemCommentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
