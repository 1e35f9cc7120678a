package app.profile.click

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The app's texts in the device's language, as LiveData for views and bindings. */
class TranslationRepository(private val context: Context) {

    fun getTranslation(@StringRes id: Int, vararg args: Any): LiveData<String> =
        MutableLiveData(context.getString(id, *args))

    fun translate(@StringRes id: Int, vararg args: Any) = getTranslation(id, *args)

    fun getString(@StringRes id: Int, vararg args: Any) = getTranslation(id, *args)

    /** The plural form that fits the quantity. */
    fun getPlural(@PluralsRes id: Int, quantity: Int, vararg args: Any): LiveData<String> =
        MutableLiveData(context.resources.getQuantityString(id, quantity, *args))
}
