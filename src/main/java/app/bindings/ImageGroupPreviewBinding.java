/*
 * Abstract binding for the image group preview item, exposing its image view and two text views.
 * It declares no variables. inflate and bind return the concrete subclass, and callers set the
 * views' content directly.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.R;

public abstract class ImageGroupPreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView gifPlayButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView moreImageCountTextView;

  public ImageGroupPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView gifPlayButton, ImageView imageView, TextView moreImageCountTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gifPlayButton = gifPlayButton;
    this.imageView = imageView;
    this.moreImageCountTextView = moreImageCountTextView;
  }

  @NonNull
  public static ImageGroupPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ImageGroupPreviewBinding>inflateInternal(inflater, R.layout.item_image_group_preview, root, attachToRoot, null);
  }

  /**
   * Wraps an already inflated root of item_image_group_preview instead of creating new views.
   */
  public static ImageGroupPreviewBinding bind(@NonNull View view) {
    return (ImageGroupPreviewBinding)ViewDataBinding.bind(null, view, R.layout.item_image_group_preview);
  }
}
