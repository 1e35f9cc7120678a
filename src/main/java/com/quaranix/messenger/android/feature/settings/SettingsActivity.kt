package com.quaranix.messenger.android.feature.settings

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.bindings.ActivitySettingsBinding
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R

/** The settings screen, which holds no setting of its own yet. */
class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivitySettingsBinding>(this, R.layout.activity_settings)
        setTitle(R.string.settings_title)
    }
}
