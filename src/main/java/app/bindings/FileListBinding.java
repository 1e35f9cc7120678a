/*
 * Declares the abstract data binding of the documents screen. A concrete subclass hands all views
 * to the constructor and gets the FileViewModel through setViewModel. Of the views it receives,
 * this class keeps only the title row and the two text views.
 */
package app.bindings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textview.MaterialTextView;
import com.quaranix.messenger.android.views.RecyclerViewSupportingEmptyState;

import files.FileViewModel;

/**
 * Abstract data binding for fragment_documents_app. The subclass shows the name and size LiveData
 * of mViewModel in mboundView1 and mboundView2; titleView is the root.
 */
public abstract class FileListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final MaterialTextView mboundView1;

  @NonNull
  public final MaterialTextView mboundView2;

  /**
   * Public and mutable; nothing in this class assigns it.
   */
  public FileViewModel mViewModel;

  public FileListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout titleView, MaterialTextView mboundView1, FlexboxLayout emptyStateView,
      RecyclerViewSupportingEmptyState fileRecyclerView, MaterialTextView mboundView2,
      ProgressBar progressBar) {
    // ViewDataBinding takes the binding component as a plain Object and the subclass's count of
    // observed fields as its third argument.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.mboundView1 = mboundView1;
    this.mboundView2 = mboundView2;
  }

  /**
   * Each subclass decides how the view model reaches mViewModel and the two text views.
   */
  public abstract void setViewModel(@Nullable FileViewModel viewModel);
}
