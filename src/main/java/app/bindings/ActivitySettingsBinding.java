package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of activity_settings, which binds no views. */
public class ActivitySettingsBinding extends SimpleDataBinding {
  public ActivitySettingsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
