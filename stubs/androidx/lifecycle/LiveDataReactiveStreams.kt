// Stand-in for androidx.lifecycle:lifecycle-reactivestreams before 2.6 (the served 2.10 has an
// API this code can't call): LiveDataReactiveStreams.fromPublisher and Publisher.toLiveData.
package androidx.lifecycle

import android.os.Handler
import android.os.Looper
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.atomic.AtomicReference

object LiveDataReactiveStreams {
    /**
     * A LiveData that is subscribed to [publisher] while it has active observers and shows its
     * latest item. Errors must be handled upstream: one that arrives is thrown on the main thread.
     */
    @JvmStatic
    fun <T> fromPublisher(publisher: Publisher<T>): LiveData<T> = PublisherLiveData(publisher)

    private class PublisherLiveData<T>(private val publisher: Publisher<T>) : LiveData<T>() {
        private val current = AtomicReference<ValueSubscriber?>()

        override fun onActive() {
            val subscriber = ValueSubscriber()
            current.set(subscriber)
            publisher.subscribe(subscriber)
        }

        override fun onInactive() {
            current.getAndSet(null)?.cancel()
        }

        inner class ValueSubscriber : AtomicReference<Subscription?>(), Subscriber<T> {
            override fun onSubscribe(s: Subscription) {
                if (compareAndSet(null, s)) s.request(Long.MAX_VALUE) else s.cancel()
            }

            override fun onNext(item: T) = postValue(item)

            override fun onError(ex: Throwable) {
                current.compareAndSet(this, null)
                Handler(Looper.getMainLooper()).post {
                    throw RuntimeException("LiveData does not handle errors from its Publisher", ex)
                }
            }

            override fun onComplete() {
                current.compareAndSet(this, null)
            }

            fun cancel() {
                getAndSet(CANCELLED)?.cancel()
            }
        }
    }

    private val CANCELLED = object : Subscription {
        override fun request(n: Long) {}
        override fun cancel() {}
    }
}

fun <T> Publisher<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(this)
