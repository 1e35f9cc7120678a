package app.timeline

import android.view.View
import app.bindings.FragmentOnBoardingChangePasswordBinding
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.onboard.OnboardingActivity
import com.quaranix.messenger.android.io.network.exceptions.BadRequestException
import g6.LoginInteractor
import kotlinx.coroutines.launch
import onboard.ChangePasswordFragment
import org.koin.java.KoinJavaComponent.get

/** Click listeners of several screens: each constructor is one of them, run by [onClick]. */
class ClickDispatcher private constructor(private val owner: Any, private val captured: Any) : View.OnClickListener {

    /** The forced password change's button. */
    constructor(fragment: ChangePasswordFragment, binding: FragmentOnBoardingChangePasswordBinding) : this(fragment as Any, binding)

    override fun onClick(view: View) {
        when (owner) {
            is ChangePasswordFragment -> changePassword(owner, captured as FragmentOnBoardingChangePasswordBinding)
        }
    }

    /** Checks that all fields are filled and the new password is repeated right, then asks the server to change it. */
    private fun changePassword(fragment: ChangePasswordFragment, binding: FragmentOnBoardingChangePasswordBinding) {
        val fields = listOf(binding.oldPasswordInput, binding.newPasswordInput, binding.confirmPasswordInput)
        fields.firstOrNull { it.text.isEmpty() }?.let {
            it.error = fragment.getString(R.string.auth_change_password_empty_error)
            return
        }
        val newPassword = binding.newPasswordInput.text.toString()
        if (newPassword != binding.confirmPasswordInput.text.toString()) {
            binding.confirmPasswordInput.error = fragment.getString(R.string.auth_change_password_mismatch_error)
            return
        }
        fragment.launch {
            try {
                get<LoginInteractor>(LoginInteractor::class.java).changePassword(binding.oldPasswordInput.text.toString(), newPassword)
                (fragment.requireActivity() as OnboardingActivity).finishOnboarding()
            } catch (e: BadRequestException) {
                binding.oldPasswordInput.error = fragment.getString(R.string.auth_change_password_wrong_error)
            } catch (e: Exception) {
                if (!binding.viewModel.handleError(e)) fragment.showNonBlockingError(e.message ?: e.toString())
            }
        }
    }
}
