/*
 * Binds the rich-text widget's one web view, with no variables and no observer slots.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.quaranix.blockhouse.engage.android.R;

/** Data binding of adapter_item_widget_rte, the rich-text widget: one web view, two names. */
public class RichTextWidgetBinding extends SimpleDataBinding {
  @NonNull
  public final WebView rteWidgetWebView;

  @NonNull
  public final WebView webView;

  public RichTextWidgetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    rteWidgetWebView = root.findViewById(R.id.rteWidgetWebView);
    // Both fields hold the same WebView, so code using either name loads into and configures that
    // one view.
    webView = rteWidgetWebView;
  }

  @NonNull
  public static RichTextWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the binding the data-binding mapper creates for this layout; if attachToParent is
    // false, attaching is left to the caller.
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_widget_rte, parent, attachToParent);
  }
}
