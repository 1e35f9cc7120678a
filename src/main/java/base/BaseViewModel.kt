/*
 * Gives view models their texts as LiveData. Every string helper here ends in translate, which
 * asks the translation repository, and plurals go to its getPlural instead. The aliases getString,
 * getTranslatedString, getTranslation, translation and stringLiveData return what translate
 * returns, and of them only getString passes format arguments on.
 */
package base

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.profile.click.TranslationRepository

/** Base of the app's view models: gives them their texts through the translation repository. */
abstract class BaseViewModel(private val translationRepository: TranslationRepository) : ViewModel() {

    fun translate(@StringRes id: Int, vararg args: Any): LiveData<String> =
        translationRepository.getTranslation(id, *args)

    fun getString(@StringRes id: Int, vararg args: Any) = translate(id, *args)

    fun getTranslatedString(@StringRes id: Int) = translate(id)

    fun getTranslation(@StringRes id: Int) = translate(id)

    fun translation(@StringRes id: Int) = translate(id)

    fun stringLiveData(@StringRes id: Int) = translate(id)

    fun translatePlural(@PluralsRes id: Int, quantity: Int, vararg args: Any): LiveData<String> =
        translationRepository.getPlural(id, quantity, *args)
}
