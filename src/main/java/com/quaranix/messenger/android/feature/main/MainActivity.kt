package com.quaranix.messenger.android.feature.main

import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.onboard.OnboardingActivity
import storage.SharedPrefsStorage
import org.koin.android.ext.android.inject

/**
 * The launcher: sends the user to the screen that fits the session. Onboarding takes whoever is
 * not signed in or must still change the password; the signed-in user goes to the home screen.
 */
class MainActivity : BaseActivity() {

    private val storage: SharedPrefsStorage by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!storage.isLoggedIn() || storage.isPasswordChangeRequired() && !storage.isPasswordChanged()) {
            startActivity(Intent(this, OnboardingActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }
}
