/*
 * Binds the downloads widget row and adds no views of its own. inflate creates view and binding
 * together from adapter_item_widget_downloads through DataBindingUtil.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.quaranix.blockhouse.engage.android.R;

/** Data binding of adapter_item_widget_downloads, the downloads widget. */
public class DownloadsWidgetBinding extends TitledListBinding {
  public DownloadsWidgetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  @NonNull
  public static DownloadsWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The generic result is cast to this class on return, which throws ClassCastException if the
    // mapper maps the layout to another binding.
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_widget_downloads, parent, attachToParent);
  }
}
