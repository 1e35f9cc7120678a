package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of view_timeline_social_components, which binds no views. */
public class ViewTimelineSocialComponentsBinding extends SimpleDataBinding {
  public ViewTimelineSocialComponentsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
