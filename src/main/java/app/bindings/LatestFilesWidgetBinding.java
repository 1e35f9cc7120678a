/*
 * Binds the latest-files widget with no state of its own: the title, the empty text, their two
 * observed slots and the view lookups are all inherited from TitledListBinding.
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

/** Data binding of adapter_item_widget_latest_files, the latest-files widget. */
public class LatestFilesWidgetBinding extends TitledListBinding {
  public LatestFilesWidgetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  @NonNull
  public static LatestFilesWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout must carry the ids titleView, recyclerView and emptyView, because the base
    // constructor looks those views up.
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_widget_latest_files, parent, attachToParent);
  }
}
