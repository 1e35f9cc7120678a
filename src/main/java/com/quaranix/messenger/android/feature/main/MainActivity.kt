package com.quaranix.messenger.android.feature.main

import android.os.Bundle
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R

/**
 * The launcher: sends the user to the screen that fits the session.
 */
class MainActivity : BaseActivity(R.layout.activity_main) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
