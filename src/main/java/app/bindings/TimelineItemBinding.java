package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.quaranix.blockhouse.engage.android.R;

/**
 * Data binding of adapter_item_timeline, a timeline post. Its list of attachment and link
 * previews, timelineItemDocumentsAndLinkPreviews, is looked up by the adapter.
 */
public class TimelineItemBinding extends SimpleDataBinding {
  public TimelineItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }

  @NonNull
  public static TimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_timeline, parent, attachToParent);
  }
}
