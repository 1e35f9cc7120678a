/*
 * Binds the homepage callout widget: the constructor keeps its text view, found by id, and inflate
 * creates view and binding together from adapter_item_homepage_widget_callout.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.quaranix.blockhouse.engage.android.R;

/** Data binding of adapter_item_homepage_widget_callout, the callout widget. */
public class CalloutWidgetBinding extends SimpleDataBinding {
  @NonNull
  public final TextView calloutText;

  public CalloutWidgetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // findViewById returns null if the layout has no calloutText, so the @NonNull mark rests on
    // the layout.
    calloutText = root.findViewById(R.id.calloutText);
  }

  @NonNull
  public static CalloutWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The generic result is cast to this class on return, which throws ClassCastException if the
    // mapper maps the layout to another binding.
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_homepage_widget_callout, parent, attachToParent);
  }
}
