/*
 * Wires the change-password screen to the onboarding view model. It binds the layout to the
 * OnboardingViewModel, sends the submit button through ClickDispatcher, attaches a
 * PasswordFieldWatcher to each of the three password inputs, and hooks up the back button.
 */
package onboard

import android.os.Bundle
import android.view.View
import app.timeline.ClickDispatcher
import com.quaranix.blockhouse.engage.android.R
import app.bindings.FragmentOnBoardingChangePasswordBinding
import com.hoc081098.viewbindingdelegate.viewBinding
import navigation.BackButtonClickListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import base.BaseFragment

class ChangePasswordFragment : BaseFragment(R.layout.fragment_on_boarding_change_password) {

    /**
     * sharedViewModel scopes this instance to the host activity, so any fragment of that activity
     * that asks for it sees the same onboarding state.
     */
    private val viewModel: OnboardingViewModel by sharedViewModel()

    private val binding: FragmentOnBoardingChangePasswordBinding by viewBinding(FragmentOnBoardingChangePasswordBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel
        // The view lifecycle, rather than the fragment's, stops layout-bound LiveData from
        // updating a destroyed view.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.changePasswordButton.setOnClickListener(ClickDispatcher(this, binding))

        binding.oldPasswordInput.addTextChangedListener(PasswordFieldWatcher(this))
        binding.newPasswordInput.addTextChangedListener(PasswordFieldWatcher(this))
        binding.confirmPasswordInput.addTextChangedListener(PasswordFieldWatcher(this))

        binding.backButton.setOnClickListener(BackButtonClickListener(this))
    }
}
