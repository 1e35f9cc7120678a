package com.quaranix.messenger.android.feature.onboard

/** What onboarding shows besides its steps: nothing, or the screen that asks for an app update. */
enum class OnboardingScreenState { NONE, APP_UPDATE }
