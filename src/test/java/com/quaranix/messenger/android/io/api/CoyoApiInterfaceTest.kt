package com.quaranix.messenger.android.io.api

import com.quaranix.messenger.android.di.SERVER_URL_PROPERTY
import com.quaranix.messenger.android.io.model.send.LoginRequest
import com.quaranix.messenger.android.io.network.exceptions.UnauthorizedException
import com.quaranix.messenger.android.io.network.exceptions.UserBlockedException
import i6.SharedPrefsStorage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import standin.ServerStandIn

/** The app's API client, as Koin builds it, against the running server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoyoApiInterfaceTest {

    private val server = ServerStandIn()
    private val api = get<CoyoApiInterface>(CoyoApiInterface::class.java)
    private val storage = get<SharedPrefsStorage>(SharedPrefsStorage::class.java)

    @Before
    fun startServer() {
        System.setProperty(SERVER_URL_PROPERTY, server.start())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(SERVER_URL_PROPERTY)
    }

    private fun logIn(user: String, password: String) = runBlocking { runCatching { api.login(LoginRequest(user, password)) } }

    @Test
    fun logInWithRightAndWithWrongPassword() {
        val session = logIn("anna.berg", "Anna#2025").getOrThrow()
        assertEquals("u-anna", session.userId)
        assertFalse(session.passwordChangeRequired)

        assertTrue(logIn("anna.berg", "Ben#2025").exceptionOrNull() is UnauthorizedException)
        assertTrue(logIn("nobody", "Anna#2025").exceptionOrNull() is UnauthorizedException)
    }

    @Test
    fun blockedUserGetsTheBlockedTime() {
        val blocked = logIn("clara.lang", "Clara#2025").exceptionOrNull() as UserBlockedException
        // The seed blocks her for 2 h 30 min, of which a few seconds have passed.
        assertEquals(2L, blocked.errorResponse!!.blockedHours)
        assertEquals(29L, blocked.errorResponse!!.blockedMinutes)
    }

    @Test
    fun tokenLogoutEndsTheStoredSession() {
        storage.setAccessToken(logIn("ben.weber", "Ben#2025").getOrThrow().accessToken)

        api.tokenLogout().test().await().assertComplete()
        api.tokenLogout().test().await().assertError(UnauthorizedException::class.java)
    }
}
