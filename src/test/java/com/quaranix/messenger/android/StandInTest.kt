package com.quaranix.messenger.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import com.quaranix.messenger.android.di.SERVER_URL_PROPERTY
import interactor.LoginInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ServerStandIn

/** A test of the app against the running server stand-in, with helpers to drive its screens. */
@RunWith(RobolectricTestRunner::class)
abstract class StandInTest {

    protected val server = ServerStandIn()

    /** The stand-in's base URL. */
    protected lateinit var url: String

    @Before
    fun startServer() {
        url = server.start()
        System.setProperty(SERVER_URL_PROPERTY, url)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(SERVER_URL_PROPERTY)
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Runs the main thread's work until the value is there and not false (requests go to the stand-in on other threads). */
    fun <T : Any> waitUntil(value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.takeIf { it != false }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** How many observers the LiveData has; LiveData itself tells only whether it has any. */
    fun LiveData<*>.observerCount() =
        (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(this) as SafeIterableMap<*, *>).size()

    fun signInAsAnna() = runBlocking { get<LoginInteractor>().login("anna.berg", "Anna#2025") }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The texts on screen, snackbars included. */
    fun Activity.texts(): List<String> = texts(window.decorView)

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
