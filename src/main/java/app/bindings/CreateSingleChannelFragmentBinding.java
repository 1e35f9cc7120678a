package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of create_single_channel_fragment, which binds no views. */
public class CreateSingleChannelFragmentBinding extends SimpleDataBinding {
  public CreateSingleChannelFragmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
