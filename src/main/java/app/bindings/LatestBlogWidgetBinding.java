/*
 * View binding for the latest blog widget item layout: it finds the root layout's recycler view
 * and title text by id and keeps them in final fields. inflate creates the view tree and hands it
 * to bind. bind checks that each required child exists and throws when one is missing.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranix.blockhouse.engage.android.R;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LatestBlogWidgetBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView latestBlogWidgetRecyclerView;

  public final MaterialTextView widgetTitle;

  public LatestBlogWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView latestBlogWidgetRecyclerView, @NonNull MaterialTextView widgetTitle) {
    this.rootView = rootView;
    this.latestBlogWidgetRecyclerView = latestBlogWidgetRecyclerView;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestBlogWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without adding
    // the view. The view is added below only when attachToParent is set.
    View root = inflater.inflate(R.layout.adapter_item_homepage_widget_latest_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LatestBlogWidgetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the error path with id still holding the
    // id that was not found. Example: if the recycler view exists but widgetTitle does not, id is
    // R.id.widgetTitle when the break runs.
    missingId: {
      id = R.id.latestBlogWidgetRecyclerView;
      RecyclerView latestBlogWidgetRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (latestBlogWidgetRecyclerView == null) {
        break missingId;
      }

      id = R.id.widgetTitle;
      MaterialTextView widgetTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new LatestBlogWidgetBinding((ConstraintLayout) rootView, latestBlogWidgetRecyclerView,
          widgetTitle);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
