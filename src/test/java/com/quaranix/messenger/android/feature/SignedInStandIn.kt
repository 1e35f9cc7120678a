package com.quaranix.messenger.android.feature

import android.os.Looper
import com.quaranix.messenger.android.di.SERVER_URL_PROPERTY
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.LoginRequest
import i6.SharedPrefsStorage
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import standin.ServerStandIn

/** The server stand-in, running, with the app signed in to it as anna.berg. */
class SignedInStandIn : ExternalResource() {

    private val server = ServerStandIn()
    val api: CoyoApiInterface get() = get(CoyoApiInterface::class.java)

    override fun before() {
        System.setProperty(SERVER_URL_PROPERTY, server.start())
        val session = runBlocking { api.login(LoginRequest("anna.berg", "Anna#2025")) }
        get<SharedPrefsStorage>(SharedPrefsStorage::class.java).apply {
            setAccessToken(session.accessToken)
            setUserId(session.userId)
        }
    }

    override fun after() {
        server.stop()
        System.clearProperty(SERVER_URL_PROPERTY)
    }
}

/** Runs the main thread's tasks until the value is there (the server answers on other threads). */
fun <T : Any> awaitValue(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
