/*
 * View binding for the switch row layout of the about screen. inflate creates the row view, and
 * bind checks that its four required children exist before wrapping the root. Only the root is
 * kept in a field. A missing child makes bind throw instead of returning a partial binding.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.quaranix.blockhouse.engage.android.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AboutScreenSwitchItemBinding implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  public AboutScreenSwitchItemBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull TextView aboutScreenSwitchItemInfoText,
      @NonNull TextView aboutScreenSwitchItemText, @NonNull SwitchMaterial switchButton,
      @NonNull Guideline textGuideline) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutScreenSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself rather than the parent, so bind
    // always receives the row root. The row is then added by hand, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.about_screen_item_view_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutScreenSwitchItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. On a break, id therefore names the first child that
    // was missing, and later children are not looked up.
    missingId: {
      id = R.id.aboutScreenSwitchItemInfoText;
      TextView aboutScreenSwitchItemInfoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutScreenSwitchItemInfoText == null) {
        break missingId;
      }

      id = R.id.aboutScreenSwitchItemText;
      TextView aboutScreenSwitchItemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutScreenSwitchItemText == null) {
        break missingId;
      }

      id = R.id.switchButton;
      SwitchMaterial switchButton = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.textGuideline;
      Guideline textGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (textGuideline == null) {
        break missingId;
      }

      // The cast requires the row root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new AboutScreenSwitchItemBinding((ConstraintLayout) rootView,
          aboutScreenSwitchItemInfoText, aboutScreenSwitchItemText, switchButton, textGuideline);
    }
    // getResourceName turns the numeric id of the missing child into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
