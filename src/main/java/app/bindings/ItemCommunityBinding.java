package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of item_community, which binds no views. */
public class ItemCommunityBinding extends SimpleDataBinding {
  public ItemCommunityBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
