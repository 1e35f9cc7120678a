/*
 * The first onboarding step binds the activity-shared view model to its layout. Its button asks
 * OnboardingActivity to show the domain step with back = true.
 */
package onboard

import android.os.Bundle
import android.view.View
import app.bindings.FragmentOnBoardingInitialBinding
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.onboard.OnboardingActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import base.BaseFragment

/** The welcome step; its button leads on to the domain. */
class OnBoardingInitialFragment : BaseFragment(R.layout.fragment_on_boarding_initial) {

    private val viewModel: OnboardingViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentOnBoardingInitialBinding(null, view)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // The cast requires the host to be OnboardingActivity; any other host throws
        // ClassCastException.
        binding.letsGoButton.setOnClickListener {
            (requireActivity() as OnboardingActivity).show(OnBoardingDomainInputFragment(), back = true)
        }
    }
}
