package app.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the content of a latest-blog widget row; its view is the root.
 */
public final class LatestBlogContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LatestBlogContentBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestBlogContentBinding bind(@NonNull View rootView) {
    return new LatestBlogContentBinding(rootView);
  }
}
