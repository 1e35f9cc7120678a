/*
 * View binding for the latest blog widget item. bind finds the included content layout by id and
 * wraps it in a LatestBlogContentBinding, which the item binding keeps next to its root.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaranix.blockhouse.engage.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LatestBlogWidgetItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LatestBlogContentBinding contentBinding;

  public LatestBlogWidgetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LatestBlogContentBinding contentBinding) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestBlogWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the item root; the view is then added by hand,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.latest_blog_widget_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LatestBlogWidgetItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentInclude;
      // The include is looked up as a plain View; when it is absent, id still names it for the
      // exception below.
      View contentInclude = ViewBindings.findChildViewById(rootView, id);
      if (contentInclude == null) {
        break missingId;
      }
      // The nested binding is built from the include's root, so its views are looked up inside
      // that subtree.
      LatestBlogContentBinding contentBinding = LatestBlogContentBinding.bind(contentInclude);

      return new LatestBlogWidgetItemBinding((ConstraintLayout) rootView, contentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
