/*
 * Abstract binding for the homepage divider item layout, exposing its single text view. It
 * declares no variables, so after inflate or bind the caller sets the text on dividerWidgetText
 * directly.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class HomepageWidgetDividerBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView dividerWidgetText;

  public HomepageWidgetDividerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView dividerWidgetText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerWidgetText = dividerWidgetText;
  }

  @NonNull
  public static HomepageWidgetDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HomepageWidgetDividerBinding>inflateInternal(inflater, R.layout.adapter_item_homepage_widget_divider, root, attachToRoot, null);
  }

  /**
   * Wraps an existing root view of this item layout instead of inflating a new one.
   */
  public static HomepageWidgetDividerBinding bind(@NonNull View view) {
    return (HomepageWidgetDividerBinding)ViewDataBinding.bind(null, view, R.layout.adapter_item_homepage_widget_divider);
  }
}
