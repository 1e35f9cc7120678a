/*
 * Binds the domain step of onboarding to OnboardingViewModel. The constructor finds the headline,
 * the domain field, its hint text and the continue button, and bindViews fills them with four
 * texts from the view model.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;
import onboard.OnboardingViewModel;

/** Data binding of fragment_on_boarding_domain_input, the domain step, with the view model's texts. */
public class FragmentOnBoardingDomainInputBinding extends ViewModelBinding<OnboardingViewModel> {
  @NonNull
  public final TextView domainHeadline;

  @NonNull
  public final EditText domainInput;

  @NonNull
  public final TextView domainHint;

  @NonNull
  public final Button continueButton;

  public FragmentOnBoardingDomainInputBinding(DataBindingComponent bindingComponent, View root) {
    // 4 equals the slots 0 to 3 that bindViews passes to value.
    super(bindingComponent, root, 4);
    domainHeadline = root.findViewById(R.id.domainHeadline);
    domainInput = root.findViewById(R.id.domainInput);
    domainHint = root.findViewById(R.id.domainHint);
    continueButton = root.findViewById(R.id.continueButton);
  }

  @Override
  protected void bindViews() {
    OnboardingViewModel vm = getViewModel();
    // A null view model sends null to all four slots and calls no getter.
    boolean set = vm != null;
    BindingAdapters.setText(domainHeadline, value(0, set ? vm.getDomainHeadlineText() : null));
    // The placeholder goes in as the field's hint, so a domain the user already typed is kept.
    domainInput.setHint(value(1, set ? vm.getDomainPlaceholderText() : null));
    BindingAdapters.setText(domainHint, value(2, set ? vm.getDomainHintText() : null));
    BindingAdapters.setText(continueButton, value(3, set ? vm.getContinueText() : null));
  }
}
