package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of activity_channel_group_details, which binds no views. */
public class ActivityChannelGroupDetailsBinding extends SimpleDataBinding {
  public ActivityChannelGroupDetailsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
