/*
 * Checks LogoutManager for a user signed in before each test: a log-out that succeeds and one the
 * server refuses, and what each leaves of the stored user data.
 */
package session

import android.app.NotificationManager
import android.content.Context
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.main.MainActivity
import com.quaranix.messenger.android.feature.onboard.OnboardingActivity
import storage.SharedPrefsStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LogoutManagerTest : StandInTest() {

    private val storage get() = get<SharedPrefsStorage>()

    @Before
    fun signIn() = signInAsAnna()

    /**
     * Subscribes to the log-out request and waits until it has ended in either completion or an
     * error, so callers can assert either outcome.
     */
    private fun logOut(removeRememberToken: Boolean, offlineHint: Boolean) =
        get<LogoutManager>().logoutRequest(removeRememberToken, offlineHint).test().also { waitUntil<Boolean> { it.isTerminated } }

    @Test
    fun logOutClearsTheUserDataHintsAndReturnsToOnboarding() {
        logOut(false, true).assertComplete()

        assertFalse(storage.isLoggedIn() || storage.hasUserData())
        val notifications = shadowOf(get<Context>().getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("default", notifications.single().channelId)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun failedLogOutClearsTheDataOnlyWhenAskedTo() {
        storage.setAccessToken("ended")

        logOut(false, false).assertNotComplete()
        assertTrue(storage.hasUserData())
        logOut(true, false).assertNotComplete()
        assertFalse(storage.hasUserData())
    }
}
