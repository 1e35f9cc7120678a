package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of view_image_group, which binds no views. */
public class ViewImageGroupBinding extends SimpleDataBinding {
  public ViewImageGroupBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
