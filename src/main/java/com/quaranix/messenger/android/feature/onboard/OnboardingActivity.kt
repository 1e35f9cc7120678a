package com.quaranix.messenger.android.feature.onboard

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.common.EnforceAppUpdateActivity
import com.quaranix.messenger.android.feature.main.MainActivity
import onboard.ChangePasswordFragment
import onboard.OnBoardingInitialFragment
import onboard.OnBoardingLoginFragment
import onboard.OnboardingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Onboarding's host: shows the fragment of the view model's current step (the welcome leads on to
 * the domain), its error texts and, when the server forces it, the app update screen.
 */
class OnboardingActivity : BaseActivity(R.layout.activity_onboarding) {

    private val viewModel: OnboardingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sign-in comes after the domain, to which the back button returns.
        viewModel.step.observe(this) { step ->
            when (step!!) {
                OnboardingStep.WELCOME -> show(OnBoardingInitialFragment())
                OnboardingStep.USERNAME_PASSWORD -> show(OnBoardingLoginFragment(), back = true)
                OnboardingStep.ENFORCE_PASSWORD_CHANGE -> show(ChangePasswordFragment())
            }
        }
        viewModel.errorMessage.observe(this) { showError(getString(it)) }
        viewModel.screenState.observe(this) {
            if (it == OnboardingScreenState.APP_UPDATE) startActivity(Intent(this, EnforceAppUpdateActivity::class.java)
                .putExtra("androidPlayStoreUrl", "https://play.google.com/store/apps/details?id=$packageName"))
        }
    }

    /** Shows the fragment; with [back], the back button returns to the one before. */
    fun show(fragment: Fragment, back: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.onboardingContainer, fragment)
        if (back) transaction.addToBackStack(null)
        transaction.commit()
    }

    fun showError(text: String) = Snackbar.make(findViewById(R.id.onboardingContainer), text, Snackbar.LENGTH_LONG).show()

    /** The user is signed in: the launcher opens the next screen, the password change if one is still due. */
    fun finishOnboarding() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
