/*
 * Shows a screen whose button opens the store URL passed in the launching intent's
 * "androidPlayStoreUrl" extra through an ACTION_VIEW intent. If that extra is absent, a long toast
 * shows a missing-URL message instead.
 */
package com.quaranix.messenger.android.feature.common

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.net.toUri
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R

/**
 * An activity which enforces an app update upon start.
 */
class EnforceAppUpdateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_enforce_app_update)

        val actionButton = findViewById<AppCompatButton>(R.id.buttonEnforceAppUpdate)
        actionButton.setOnClickListener {
            // The extra is read on every click rather than once in onCreate. A null extra makes
            // the let chain return null, which falls through to the toast branch.
            this@EnforceAppUpdateActivity.intent.getStringExtra("androidPlayStoreUrl")
                ?.let { androidPlayStoreUrl ->
                    startActivity(Intent(Intent.ACTION_VIEW).apply {
                        data = androidPlayStoreUrl.toUri()
                    })
                } ?: run {
                Toast.makeText(this, R.string.enforce_app_update_missing_url_message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
