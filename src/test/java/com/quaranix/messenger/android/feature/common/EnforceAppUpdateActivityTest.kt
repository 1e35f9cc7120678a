/*
 * Checks the forced-update screen with no sign-in or server: a tap on its button either opens the
 * store URL passed in the "androidPlayStoreUrl" extra as a VIEW intent, or, when that extra is
 * missing, shows a toast and keeps the screen open.
 */
package com.quaranix.messenger.android.feature.common

import android.content.Intent
import android.net.Uri
import android.widget.Button
import com.quaranix.blockhouse.engage.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EnforceAppUpdateActivityTest {

    @Test
    fun clickOpensTheStoreUrlOfTheExtra() {
        // The URL must come back unchanged as the data of the intent that is started.
        val intent = Intent().putExtra("androidPlayStoreUrl", "https://store.example/app")
        val activity = Robolectric.buildActivity(EnforceAppUpdateActivity::class.java, intent).setup().get()

        activity.findViewById<Button>(R.id.buttonEnforceAppUpdate).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://store.example/app"), started.data)
    }

    @Test
    fun clickWithoutUrlShowsTheToastAndStays() {
        // No extra is given, so the screen has no URL to open.
        val activity = Robolectric.buildActivity(EnforceAppUpdateActivity::class.java).setup().get()

        activity.findViewById<Button>(R.id.buttonEnforceAppUpdate).performClick()

        // Null means no activity was started at all.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.enforce_app_update_missing_url_message), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
