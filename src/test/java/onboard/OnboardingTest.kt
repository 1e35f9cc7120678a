/*
 * Drives the onboarding screens under Robolectric: entering a domain, signing in, the texts shown
 * for a wrong password, a blocked user and a forced update, the forced password change and the
 * device registration. The helpers build the flow in order. start() creates an OnboardingActivity,
 * enterDomain() passes the welcome step and types the domain, and signIn() continues to the
 * sign-in form and submits it. Steps that depend on an answer poll with waitUntil until a view
 * appears, the activity finishes or a text shows, so that no assertion runs before the work a
 * click starts has ended. Outcomes are read from the next activity the shadow recorded as started,
 * or from the SharedPrefsStorage.
 */
package onboard

import about.AboutActivity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.common.EnforceAppUpdateActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.main.MainActivity
import com.quaranix.messenger.android.feature.onboard.OnboardingActivity
import com.quaranix.messenger.android.io.model.receive.ForbiddenErrorResponse
import com.quaranix.messenger.android.io.network.exceptions.AppUpdateForcedException
import com.quaranix.messenger.android.io.network.exceptions.UserBlockedException
import interactor.LoginInteractor
import storage.SharedPrefsStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OnboardingTest : StandInTest() {

    private val storage get() = get<SharedPrefsStorage>()

    /**
     * setup() takes the activity through create, start and resume, so its first screen is laid out
     * before the test clicks on it.
     */
    private fun start() = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()

    /**
     * Leaves the activity on the domain step with "acme" typed. The domain input only exists after
     * the welcome button is clicked, so it is waited for before typing.
     */
    private fun OnboardingActivity.enterDomain() {
        click(R.id.letsGoButton)
        waitUntil { findViewById<View>(R.id.domainInput) != null }
        type(R.id.domainInput, "acme")
    }

    /**
     * Returns the activity right after the sign-in click, before any answer has come, so each
     * caller waits for the outcome it checks.
     */
    private fun signIn(user: String, password: String) = start().apply {
        enterDomain()
        click(R.id.continueButton)
        waitUntil { findViewById<View>(R.id.signInButton) != null }
        type(R.id.userAccountInput, user)
        type(R.id.passwordInput, password)
        click(R.id.signInButton)
    }

    @Test
    fun domainEntryPreviewsTheFullDomainAndLeadsToSignIn() {
        val activity = start().apply { enterDomain() }
        // Typing "acme" alone is enough for the suffix field to show the full domain, before
        // Continue is clicked.
        assertEquals("acme.workspace.example", activity.findViewById<EditText>(R.id.domainSuffix).text.toString())

        activity.click(R.id.continueButton)

        waitUntil { activity.findViewById<View>(R.id.signInButton) != null }
        // The storage keeps the full domain, not the typed part, once the sign-in form is shown.
        assertEquals("acme.workspace.example", storage.getDomain())
    }

    @Test
    fun signInLeadsToTheHomeScreen() {
        val activity = signIn("anna.berg", "Anna#2025")

        waitUntil { activity.isFinishing }
        // Signing in finishes onboarding and starts MainActivity. A MainActivity built fresh
        // afterwards starts HomeActivity for the signed-in user.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(HomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aboutShowsTheVersionsAndTheDomainAfterSignIn() {
        val activity = signIn("anna.berg", "Anna#2025")
        waitUntil { activity.isFinishing }

        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // containsAll checks only that the three lines are among the shown texts, whatever their
        // order and whatever else is shown.
        assertTrue(about.texts().containsAll(listOf("App version: 1.0", "Domain: acme.workspace.example", "Server version: 5.2.0")))
    }

    @Test
    fun wrongPasswordShowsTheUnauthorizedText() {
        val activity = signIn("anna.berg", "Ben#2025")

        waitUntil { activity.getString(R.string.auth_login_unauthorized_error) in activity.texts() }
        assertFalse(storage.isLoggedIn())
    }

    @Test
    fun blockedUserSeesTheHoursLeft() {
        val activity = signIn("clara.lang", "Clara#2025")

        val text = activity.resources.getQuantityString(R.plurals.auth_login_user_blocked_hours_error, 2, 2L)
        waitUntil { text in activity.texts() }
    }

    @Test
    fun forcedAppUpdateOpensTheUpdateScreen() {
        val activity = start()

        // The error is handed to the activity's view model directly rather than coming from a
        // server answer. The update screen it opens then sends its button to the Play Store page
        // of the app's own package.
        activity.getViewModel<OnboardingViewModel>().handleError(AppUpdateForcedException())

        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EnforceAppUpdateActivity::class.java.name, intent.component!!.className)
        // The update activity is built from the very intent that was started, so it gets whatever
        // that intent carries.
        val update = Robolectric.buildActivity(EnforceAppUpdateActivity::class.java, intent).setup().get()
        update.click(R.id.buttonEnforceAppUpdate)
        val store = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=${update.packageName}", store.dataString)
    }

    @Test
    fun blockedTextTakesTheLargestUnitLeftElseTheGeneralText() {
        val viewModel = get<OnboardingViewModel>()
        val resources = get<android.content.Context>().resources

        // The expected text is the minutes plural with 1. So with no whole hour left the minutes
        // are shown and the seconds are left out; with no response at all, the general blocked
        // text is used instead.
        viewModel.handleError(UserBlockedException(ForbiddenErrorResponse("USER_BLOCKED", 0, 1, 30)))
        assertEquals(resources.getQuantityString(R.plurals.auth_login_user_blocked_minutes_error, 1, 1L), viewModel.blockedMessage.value)
        viewModel.handleError(UserBlockedException(null))
        assertEquals(resources.getString(R.string.auth_login_user_blocked_error), viewModel.blockedMessage.value)
    }

    @Test
    fun forcedPasswordChangeAfterSignInEndsOnTheHomeScreen() {
        val signedIn = signIn("ben.weber", "Ben#2025")
        waitUntil { signedIn.isFinishing }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The intent that MainActivity started is used to build the OnboardingActivity, which then
        // shows the password change form for this user.
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitUntil { activity.findViewById<View>(R.id.changePasswordButton) != null }

        activity.type(R.id.oldPasswordInput, "Ben#2025")
        activity.type(R.id.newPasswordInput, "Ben#2026")
        activity.type(R.id.confirmPasswordInput, "Ben#2026")
        activity.click(R.id.changePasswordButton)

        waitUntil { activity.isFinishing }
        assertTrue(storage.isPasswordChanged())
        runBlocking { get<LoginInteractor>().login("ben.weber", "Ben#2026") }
    }

    @Test
    fun passwordChangeRejectsAMismatchAndAWrongOldPassword() {
        // Signing in through the interactor before the activity starts lets onboarding open
        // straight on the password change form.
        runBlocking { get<LoginInteractor>().login("ben.weber", "Ben#2025") }
        val activity = start()
        waitUntil { activity.findViewById<View>(R.id.changePasswordButton) != null }
        activity.type(R.id.oldPasswordInput, "Wrong#1")
        activity.type(R.id.newPasswordInput, "Ben#2026")
        activity.type(R.id.confirmPasswordInput, "Ben#2027")

        activity.click(R.id.changePasswordButton)
        // The mismatch is found on the device: the error is on the confirm field right after the
        // click, with no wait.
        assertEquals(activity.getString(R.string.auth_change_password_mismatch_error),
            activity.findViewById<EditText>(R.id.confirmPasswordInput).error)
        activity.type(R.id.confirmPasswordInput, "Ben#2026")
        activity.click(R.id.changePasswordButton)

        val oldPassword = activity.findViewById<EditText>(R.id.oldPasswordInput)
        waitUntil { oldPassword.error == activity.getString(R.string.auth_change_password_wrong_error) }
        assertFalse(storage.isPasswordChanged())
    }

    @Test
    fun deviceRegistrationSendsThePushTokenForTheSignedInUser() {
        signInAsAnna()
        val viewModel = get<OnboardingViewModel>()

        assertTrue(storage.getPushToken().isNotEmpty())
        // test() subscribes, await() blocks until the request ends, and assertComplete fails if it
        // ended in an error.
        viewModel.registerDevice().test().await().assertComplete()
    }
}
