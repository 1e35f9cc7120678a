/*
 * Declares the views and LiveData variables of the latest-wikis widget, and leaves setTitle and
 * setSubtitle for a concrete subclass to implement. The subtitle view also serves as the list's
 * empty view. The empty-text accessors are thin aliases over the subtitle, so setting either one
 * drives the same TextView.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.textview.MaterialTextView;
import com.quaranix.blockhouse.engage.android.R;
import com.quaranix.messenger.android.views.RecyclerViewSupportingEmptyState;

/**
 * Abstract data binding for adapter_item_widget_latest_wikis: a title, the list, and the subtitle,
 * which is the list's empty text shown in emptyView.
 */
public abstract class LatestWikisWidgetBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerViewSupportingEmptyState recyclerView;

  @NonNull
  public final MaterialTextView titleView;

  @NonNull
  public final MaterialTextView subtitleView;

  /** The view shown when the list is empty: the subtitle view. */
  @NonNull
  public final MaterialTextView emptyView;

  public LiveData<String> mTitle;

  public LiveData<String> mSubtitle;

  public LatestWikisWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerViewSupportingEmptyState recyclerView, MaterialTextView titleView,
      MaterialTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    // emptyView and subtitleView hold the same instance, so code that hides or restyles one
    // affects the other.
    this.emptyView = subtitleView;
  }

  @NonNull
  public static LatestWikisWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes a null binding component, so no DataBindingComponent adapters apply to this
    // inflation; the mapper decides which concrete subclass is returned.
    return ViewDataBinding.<LatestWikisWidgetBinding>inflateInternal(inflater, R.layout.adapter_item_widget_latest_wikis, root, attachToRoot, null);
  }

  public abstract void setTitle(@Nullable LiveData<String> title);

  public LiveData<String> getTitle() {
    // Returns the field as the subclass's setTitle leaves it, because this class never writes
    // mTitle itself.
    return mTitle;
  }

  public abstract void setSubtitle(@Nullable LiveData<String> subtitle);

  public void setEmptyText(@Nullable LiveData<String> emptyText) {
    setSubtitle(emptyText);
  }

  public LiveData<String> getEmptyText() {
    return mSubtitle;
  }
}
