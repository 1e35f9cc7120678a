package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of view_timeline_post, which binds no views. */
public class ViewTimelinePostBinding extends SimpleDataBinding {
  public ViewTimelinePostBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
