package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.content.ObserverDispatcher
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData of events: each value set reaches one observer once, and a value that was already
 * delivered is not delivered again when an observer starts, e.g. after a rotation.
 */
open class ObservableLiveData<T> : MutableLiveData<T>() {

    @JvmField
    val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, ObserverDispatcher(this, observer))
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    companion object {
        /** The version of a LiveData that has no value yet. */
        @JvmField
        val START_VERSION = -1
    }
}
