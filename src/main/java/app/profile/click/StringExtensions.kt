package app.profile.click

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quaranix.messenger.android.di.serverUrl
import storage.SharedPrefsStorage
import org.koin.java.KoinJavaComponent.get

/** The address of a server-relative path on the server the app talks to; an absolute URL stays. */
fun String.resolveUrl(): String = serverUrl(get(SharedPrefsStorage::class.java)).resolve(this)?.toString() ?: this

fun String.toLiveData(): LiveData<String> = MutableLiveData(this)
