/*
 * A LiveData that listens to the network only while it has active observers: onActive sets the
 * current state and registers the callback, onInactive unregisters it.
 */
package app.livedata

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

/** Whether the device is online, while someone observes it. */
class ConnectionMonitor(context: Context) {

    private val manager = context.getSystemService(ConnectivityManager::class.java)

    private fun isConnected() = manager.activeNetworkInfo?.isConnected == true

    val connectionState: LiveData<Boolean> = object : LiveData<Boolean>() {
        private val callback = object : ConnectivityManager.NetworkCallback() {
            // postValue, since network callbacks may arrive off the main thread.
            override fun onAvailable(network: Network) = postValue(true)
            // Losing one network may leave another up, so the state is read again rather than set
            // to false.
            override fun onLost(network: Network) = postValue(isConnected())
        }

        override fun onActive() {
            value = isConnected()
            manager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
        }

        override fun onInactive() = manager.unregisterNetworkCallback(callback)
    }
}
