/*
 * Abstract data binding for the home page video widget item layout. The constructor receives the
 * card, text and image views from the subclass and exposes the card as its public field. The
 * static methods create the binding from the layout or from an inflated root.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.R;

public abstract class VideoWidgetBinding extends ViewDataBinding {
  @NonNull
  public final CardView card;

  public VideoWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView card, TextView videoWidgetDescription, ImageView videoWidgetPlayButton,
      AppCompatImageView videoWidgetPreviewImage, TextView videoWidgetTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
  }

  @NonNull
  public static VideoWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout with the default binding component and returns the library's binding for
    // it.
    return (VideoWidgetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_item_homepage_widget_video, root, attachToRoot, null);
  }

  @NonNull
  public static VideoWidgetBinding bind(@NonNull View view) {
    // view must be the root of a tree inflated from this layout.
    return (VideoWidgetBinding) ViewDataBinding.bind(null, view, R.layout.adapter_item_homepage_widget_video);
  }
}
