/*
 * Binds the forced password-change step to OnboardingViewModel. The constructor finds the back
 * button, the headline, three password fields and the submit button. bindViews copies five texts
 * from the view model into them. Headline and button get theirs through BindingAdapters.setText,
 * while the three fields take theirs as hints.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;
import onboard.OnboardingViewModel;

/**
 * Data binding of fragment_on_boarding_change_password, the forced password change: old, new and
 * confirmed password, with the view model's texts.
 */
public class FragmentOnBoardingChangePasswordBinding extends ViewModelBinding<OnboardingViewModel> {
  @NonNull
  public final View backButton;

  @NonNull
  public final TextView changePasswordHeadline;

  @NonNull
  public final EditText oldPasswordInput;

  @NonNull
  public final EditText newPasswordInput;

  @NonNull
  public final EditText confirmPasswordInput;

  @NonNull
  public final Button changePasswordButton;

  public FragmentOnBoardingChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
    // 5 equals the slots 0 to 4 that bindViews passes to value, one per view-model text.
    super(bindingComponent, root, 5);
    backButton = root.findViewById(R.id.backButton);
    changePasswordHeadline = root.findViewById(R.id.changePasswordHeadline);
    oldPasswordInput = root.findViewById(R.id.oldPasswordInput);
    newPasswordInput = root.findViewById(R.id.newPasswordInput);
    confirmPasswordInput = root.findViewById(R.id.confirmPasswordInput);
    changePasswordButton = root.findViewById(R.id.changePasswordButton);
  }

  @NonNull
  public static FragmentOnBoardingChangePasswordBinding bind(@NonNull View view) {
    // The cast holds only when the mapper maps fragment_on_boarding_change_password to this class.
    return (FragmentOnBoardingChangePasswordBinding) ViewDataBinding.bind(null, view, R.layout.fragment_on_boarding_change_password);
  }

  @Override
  protected void bindViews() {
    OnboardingViewModel vm = getViewModel();
    // With no view model, every slot receives null and no getter is called, so binding before a
    // view model is set does not throw.
    boolean set = vm != null;
    BindingAdapters.setText(changePasswordHeadline, value(0, set ? vm.getChangePasswordHeadlineText() : null));
    // setHint replaces only the hint, so a password already typed stays in the field on every
    // pass.
    oldPasswordInput.setHint(value(1, set ? vm.getOldPasswordTitle() : null));
    newPasswordInput.setHint(value(2, set ? vm.getNewPasswordTitle() : null));
    confirmPasswordInput.setHint(value(3, set ? vm.getConfirmPasswordTitle() : null));
    BindingAdapters.setText(changePasswordButton, value(4, set ? vm.getChangePasswordButtonText() : null));
  }
}
