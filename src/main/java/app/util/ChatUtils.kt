package app.util

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** The source's values, each passed on only when no newer one came within the time in milliseconds. */
fun <T> LiveData<T>.debounce(millis: Long): LiveData<T> = MediatorLiveData<T>().apply {
    val handler = Handler(Looper.getMainLooper())
    addSource(this@debounce) { value ->
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ this.value = value }, millis)
    }
}

/** Lets the user pick a picture or video. */
fun Activity.startMediaPicker(requestCode: Int) =
    startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/* video/*"), requestCode)

/** Lets the user take a photo. */
fun Activity.startCamera(requestCode: Int) = startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode)
