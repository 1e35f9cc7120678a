package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of view_timeline_sticky_header, which binds no views. */
public class ViewTimelineStickyHeaderBinding extends SimpleDataBinding {
  public ViewTimelineStickyHeaderBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
