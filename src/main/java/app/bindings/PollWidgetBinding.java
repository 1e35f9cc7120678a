/*
 * Abstract data binding for the poll widget item layout, keeping the poll's text views as public
 * fields. The subclass supplies the views and the binding logic. The static inflate and bind
 * methods produce a binding from the layout or from an inflated root view.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranix.blockhouse.engage.android.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class PollWidgetBinding extends ViewDataBinding {
  @NonNull
  public final TextView anonymousText;

  @NonNull
  public final MaterialTextView descriptionText;

  @NonNull
  public final TextView maxVotesText;

  @NonNull
  public final TextView pollClosedText;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Views are passed in the order of the subclass's super call, and each argument is cast there
   * from the bindings array.
   */
  public PollWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView anonymousText, RecyclerView pollAnswersRecyclerView, MaterialTextView descriptionText,
      TextView maxVotesText, ConstraintLayout mediaContainer, TextView pollClosedText,
      LinearLayout tagsLayout, MaterialTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anonymousText = anonymousText;
    this.descriptionText = descriptionText;
    this.maxVotesText = maxVotesText;
    this.pollClosedText = pollClosedText;
    this.titleText = titleText;
  }

  @NonNull
  public static PollWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the poll widget layout with the default binding component.
    return (PollWidgetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_item_widget_poll, root, attachToRoot, null);
  }

  @NonNull
  public static PollWidgetBinding bind(@NonNull View view) {
    // view must be the root of a tree inflated from this layout; the null selects the default
    // binding component.
    return (PollWidgetBinding) ViewDataBinding.bind(null, view, R.layout.adapter_item_widget_poll);
  }
}
