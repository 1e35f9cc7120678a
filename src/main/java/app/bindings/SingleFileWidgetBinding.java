/*
 * Binds the single-file widget, whose only variable is the empty-state text. setEmptyText stores
 * the LiveData and schedules a rebind through changed. bindViews shows its current value in
 * noContactText and keeps observing it in slot 0. The file icon, title, info and origin views are
 * looked up once, but this class does not write them.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;

/**
 * Data binding of adapter_item_widget_single_file, the single-file widget: the file in
 * contactContainer, or the empty text in noContactText when there is no file.
 */
public class SingleFileWidgetBinding extends SimpleDataBinding {
  @NonNull
  public final View contactContainer;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView fileInfo;

  @NonNull
  public final TextView fileOrigin;

  @NonNull
  public final TextView noContactText;

  private LiveData<String> emptyText;

  public SingleFileWidgetBinding(DataBindingComponent bindingComponent, View root) {
    // Reserves one slot, which bindViews uses for emptyText.
    super(bindingComponent, root, 1);
    contactContainer = root.findViewById(R.id.contactContainer);
    fileIcon = root.findViewById(R.id.fileIcon);
    title = root.findViewById(R.id.title);
    fileInfo = root.findViewById(R.id.fileInfo);
    fileOrigin = root.findViewById(R.id.fileOrigin);
    noContactText = root.findViewById(R.id.noContactText);
  }

  @NonNull
  public static SingleFileWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_widget_single_file, parent, attachToParent);
  }

  public void setEmptyText(@Nullable LiveData<String> emptyText) {
    this.emptyText = emptyText;
    changed(BR.emptyText);
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id other than BR.emptyText is refused, returning false and leaving the binding
    // untouched; a value of the wrong type fails in the cast below.
    if (BR.emptyText != variableId) {
      return false;
    }
    setEmptyText((LiveData<String>) variable);
    return true;
  }

  @Override
  protected void bindViews() {
    // Each rebind re-registers slot 0, so replacing emptyText moves the observation to the new
    // LiveData.
    BindingAdapters.setText(noContactText, value(0, emptyText));
  }
}
