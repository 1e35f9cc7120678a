package com.quaranix.messenger.android.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.clicklock.ClickLock

/** Releases the lock once the owner reaches one of the events in releaseOn, then stops watching it. */
class ClickLockReleaser(
    private val clickLock: ClickLock,
    owner: LifecycleOwner,
    private val releaseOn: List<Lifecycle.Event>
) : LifecycleEventObserver {

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event in releaseOn) {
            clickLock.release()
            source.lifecycle.removeObserver(this)
        }
    }
}
