/*
 * The sign-in step passes the typed account and password to LoginInteractor inside a coroutine. A
 * failure goes first to the view model's handleError and otherwise to a non-blocking message.
 * After a login it registers the device through an Rx stream kept in the view model's disposables.
 * The provider list is fed from authProviders through an ObserverDispatcher.
 */
package onboard

import android.os.Bundle
import android.view.View
import app.bindings.OnBoardingLoginBinding
import app.content.ObserverDispatcher
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.onboard.OnboardingActivity
import com.quaranix.messenger.android.io.network.exceptions.UserBlockedException
import interactor.LoginInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import base.BaseFragment

/** The sign-in step: user name and password; once signed in, the device is registered for push. */
class OnBoardingLoginFragment : BaseFragment(R.layout.fragment_on_boarding_login) {

    private val viewModel: OnboardingViewModel by sharedViewModel()

    private val interactor: LoginInteractor by inject()

    /**
     * Created once per fragment instance, so a recreated view gets the same adapter.
     */
    val adapter by lazy { AuthProviderAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = OnBoardingLoginBinding(null, view)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.authProviderList.adapter = adapter
        viewModel.authProviders.observe(viewLifecycleOwner, ObserverDispatcher(this, binding))
        binding.signInButton.setOnClickListener {
            launch {
                try {
                    interactor.login(binding.userAccountInput.text.toString(), binding.passwordInput.text.toString())
                } catch (e: Exception) {
                    // A false return means the view model didn't deal with the error, so its
                    // message is shown here. A handled UserBlockedException shows blockedMessage
                    // instead, each time that value changes.
                    if (!viewModel.handleError(e)) showNonBlockingError(e.message ?: e.toString())
                    else if (e is UserBlockedException) viewModel.blockedMessage.observe(viewLifecycleOwner) { showNonBlockingError(it) }
                    return@launch
                }
                // Signed in whether or not the registration succeeds.
                val onboarding = requireActivity() as OnboardingActivity
                // Keeping the disposable in the view model ties the subscription to its lifetime.
                // observeOn makes both outcomes finish onboarding on the main thread.
                viewModel.disposables.add(viewModel.registerDevice().observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onboarding.finishOnboarding() }, { onboarding.finishOnboarding() }))
            }
        }
    }
}
