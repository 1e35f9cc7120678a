package com.quaranix.messenger.android.feature.onboard

/** The onboarding screen to show: the welcome (followed by the domain), sign-in or the forced password change. */
enum class OnboardingStep { WELCOME, USERNAME_PASSWORD, ENFORCE_PASSWORD_CHANGE }
