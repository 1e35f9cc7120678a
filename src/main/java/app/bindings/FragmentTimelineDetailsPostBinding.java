package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of fragment_timeline_details_post, which binds no views. */
public class FragmentTimelineDetailsPostBinding extends SimpleDataBinding {
  public FragmentTimelineDetailsPostBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
