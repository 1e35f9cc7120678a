/*
 * Abstract binding for the widget media item layout. It exposes the title, subtitle and badge
 * texts, the icon, an image group, a recycler view, a container and a counter text. The only
 * variable declared here is a LiveData title, whose setter the subclass implements. Callers fill
 * the other views directly after inflate or bind.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranix.blockhouse.engage.android.R;
import com.quaranix.messenger.android.views.ImageGroupView;
import com.google.android.material.textview.MaterialTextView;

public abstract class WidgetMediaItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageGroupView imageGroupView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView counterView;

  @NonNull
  public final MaterialTextView titleView;

  @NonNull
  public final MaterialTextView subtitleView;

  @NonNull
  public final MaterialTextView badgeView;

  /**
   * Read by the subclass; set it through setTitle, which the subclass implements, rather than by
   * writing the field.
   */
  public LiveData<String> mTitle;

  public WidgetMediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView titleView, ImageGroupView imageGroupView, MaterialTextView subtitleView,
      ImageView iconView, ConstraintLayout layout, RecyclerView recyclerView,
      FrameLayout containerLayout, MaterialTextView badgeView, TextView counterView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageGroupView = imageGroupView;
    this.iconView = iconView;
    this.recyclerView = recyclerView;
    this.containerLayout = containerLayout;
    this.counterView = counterView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.badgeView = badgeView;
  }

  @NonNull
  public static WidgetMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<WidgetMediaItemBinding>inflateInternal(inflater, R.layout.adapter_item_widget_media, root, attachToRoot, null);
  }

  public static WidgetMediaItemBinding bind(@NonNull View view) {
    return (WidgetMediaItemBinding)ViewDataBinding.bind(null, view, R.layout.adapter_item_widget_media);
  }

  /**
   * Takes a LiveData rather than a plain string, so the binding can follow later changes of the
   * title value; null is accepted.
   */
  public abstract void setTitle(@Nullable LiveData<String> title);
}
