/*
 * Resolves the four views of one poll-answer row at construction and offers a layout-specific
 * inflate. It has no variables and no observer slots, so nothing in this class writes to those
 * views.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.quaranix.blockhouse.engage.android.R;

/** Data binding of adapter_item_poll_answer, one answer of a poll widget. */
public class PollAnswerBinding extends SimpleDataBinding {
  @NonNull
  public final TextView answerText;

  @NonNull
  public final TextView votes;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CheckBox checkBox;

  public PollAnswerBinding(DataBindingComponent bindingComponent, View root) {
    // Zero slots: this layout observes no LiveData, and setVariable keeps the base behaviour of
    // accepting no variable.
    super(bindingComponent, root, 0);
    answerText = root.findViewById(R.id.answerText);
    votes = root.findViewById(R.id.votes);
    progressBar = root.findViewById(R.id.progressBar);
    checkBox = root.findViewById(R.id.checkBox);
  }

  @NonNull
  public static PollAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.adapter_item_poll_answer, parent, attachToParent);
  }
}
