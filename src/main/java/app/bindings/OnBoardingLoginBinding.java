/*
 * Shows the onboarding view model's texts in the sign-in form. Setting the view model goes through
 * ViewModelBinding, which schedules a rebind. bindViews then reads six LiveData texts from the
 * model and registers each in its own observer slot, so a later change to any of them triggers
 * another rebind.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;
import onboard.OnboardingViewModel;

/**
 * Data binding of fragment_on_boarding_login, the sign-in step: user name and password, the list
 * of other sign-in providers, and the view model's texts.
 */
public class OnBoardingLoginBinding extends ViewModelBinding<OnboardingViewModel> {
  @NonNull
  public final TextView loginHeadline;

  @NonNull
  public final EditText userAccountInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView orSeparator;

  @NonNull
  public final RecyclerView authProviderList;

  public OnBoardingLoginBinding(DataBindingComponent bindingComponent, View root) {
    // Reserves six observer slots, one per text bound in bindViews, numbered 0 to 5; a slot index
    // at or above this count would be out of range.
    super(bindingComponent, root, 6);
    loginHeadline = root.findViewById(R.id.loginHeadline);
    userAccountInput = root.findViewById(R.id.userAccountInput);
    passwordInput = root.findViewById(R.id.passwordInput);
    forgotPasswordButton = root.findViewById(R.id.forgotPasswordButton);
    signInButton = root.findViewById(R.id.signInButton);
    orSeparator = root.findViewById(R.id.orSeparator);
    authProviderList = root.findViewById(R.id.authProviderList);
  }

  @Override
  protected void bindViews() {
    OnboardingViewModel vm = getViewModel();
    // With no view model, each slot is handed null, which drops its previous observer, so texts
    // from an earlier model stop driving the views.
    boolean set = vm != null;
    BindingAdapters.setText(loginHeadline, value(0, set ? vm.getLoginHeadlineText() : null));
    userAccountInput.setHint(value(1, set ? vm.getUserAccountHintText() : null));
    passwordInput.setHint(value(2, set ? vm.getPasswordHintText() : null));
    BindingAdapters.setText(forgotPasswordButton, value(3, set ? vm.getForgotPasswordText() : null));
    BindingAdapters.setText(signInButton, value(4, set ? vm.getSignInText() : null));
    BindingAdapters.setText(orSeparator, value(5, set ? vm.getOrSeparatorText() : null));
  }
}
