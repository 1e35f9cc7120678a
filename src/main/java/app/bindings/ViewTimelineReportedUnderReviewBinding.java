package app.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data binding of view_timeline_reported_under_review, which binds no views. */
public class ViewTimelineReportedUnderReviewBinding extends SimpleDataBinding {
  public ViewTimelineReportedUnderReviewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }
}
