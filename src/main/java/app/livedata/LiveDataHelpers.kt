package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes while the owner is active, and stops after the first value. */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<in T>) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            removeObserver(this)
            observer.onChanged(value)
        }
    })
}

/** Observes without an owner, and stops after the first value. */
fun <T> LiveData<T>.observeForeverOnce(observer: Observer<in T>) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            removeObserver(this)
            observer.onChanged(value)
        }
    })
}

fun <T> LiveData<T>.observeOnce(block: (T) -> Unit) = observeForeverOnce(Observer { block(it) })

/** Ignores every value: observing starts the work behind a LiveData whose result is not needed. */
object NoOpObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {}
}
