/*
 * Binds the welcome step of onboarding to OnboardingViewModel. The constructor finds the headline,
 * the start button and the privacy-policy text, and bindViews sets all three through
 * BindingAdapters.setText.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.quaranix.blockhouse.engage.android.R;

import app.adapters.BindingAdapters;
import onboard.OnboardingViewModel;

/** Data binding of fragment_on_boarding_initial, the welcome step, with the view model's texts. */
public class FragmentOnBoardingInitialBinding extends ViewModelBinding<OnboardingViewModel> {
  @NonNull
  public final TextView onboardingHeadline;

  @NonNull
  public final Button letsGoButton;

  @NonNull
  public final TextView privacyPolicy;

  public FragmentOnBoardingInitialBinding(DataBindingComponent bindingComponent, View root) {
    // 3 equals the slots 0 to 2 that bindViews passes to value.
    super(bindingComponent, root, 3);
    onboardingHeadline = root.findViewById(R.id.onboardingHeadline);
    letsGoButton = root.findViewById(R.id.letsGoButton);
    privacyPolicy = root.findViewById(R.id.privacyPolicy);
  }

  @Override
  protected void bindViews() {
    OnboardingViewModel vm = getViewModel();
    // A null view model sends null to all three slots and calls no getter.
    boolean set = vm != null;
    BindingAdapters.setText(onboardingHeadline, value(0, set ? vm.getOnboardingHeadlineText() : null));
    BindingAdapters.setText(letsGoButton, value(1, set ? vm.getLetsGoButtonText() : null));
    BindingAdapters.setText(privacyPolicy, value(2, set ? vm.getPrivacyPolicyText() : null));
  }
}
