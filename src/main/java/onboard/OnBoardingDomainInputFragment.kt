/*
 * The domain step of onboarding shares its view model with the other steps through the activity. A
 * DomainSuffixWatcher mirrors the typed text into the suffix preview. The continue button passes
 * the text and the cache directory to saveDomain, whose callback sets or clears the input's error.
 */
package onboard

import android.os.Bundle
import android.view.View
import app.bindings.FragmentOnBoardingDomainInputBinding
import com.quaranix.blockhouse.engage.android.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import base.BaseFragment

/** The domain step: previews the full domain while typing and checks it with the view model. */
class OnBoardingDomainInputFragment : BaseFragment(R.layout.fragment_on_boarding_domain_input) {

    private val viewModel: OnboardingViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentOnBoardingDomainInputBinding(null, view)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        val suffixWatcher = DomainSuffixWatcher()
        suffixWatcher.domainSuffix = view.findViewById(R.id.domainSuffix)
        binding.domainInput.addTextChangedListener(suffixWatcher)
        // view.post moves the result onto the UI thread. A failure shows hostNotFoundText, and a
        // success clears any earlier error.
        binding.continueButton.setOnClickListener {
            // The view model reports from its worker thread.
            viewModel.saveDomain(binding.domainInput.text.toString(), requireContext().cacheDir) { failed ->
                view.post { binding.domainInput.error = if (failed) viewModel.hostNotFoundText.value else null }
            }
        }
    }
}
