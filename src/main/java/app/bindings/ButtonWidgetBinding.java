/*
 * Binds the homepage button widget: the constructor keeps its one button, found by id, and inflate
 * creates view and binding together from adapter_item_homepage_widget_button.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.quaranix.blockhouse.engage.android.R;

/** Data binding of adapter_item_homepage_widget_button, the button widget. */
public class ButtonWidgetBinding extends SimpleDataBinding {
  @NonNull
  public final Button button;

  public ButtonWidgetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // findViewById returns null if the layout has no view with id button, so the @NonNull mark
    // rests on the layout.
    button = root.findViewById(R.id.button);
  }

  @NonNull
  public static ButtonWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent only supplies layout parameters; with true the new view
    // is added to it at once.
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_homepage_widget_button, parent, attachToParent);
  }
}
