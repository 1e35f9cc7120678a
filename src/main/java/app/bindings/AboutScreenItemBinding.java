package app.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of one About-screen row (a row of activity_about); its view is the root.
 */
public final class AboutScreenItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private AboutScreenItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutScreenItemBinding bind(@NonNull View rootView) {
    return new AboutScreenItemBinding(rootView);
  }
}
