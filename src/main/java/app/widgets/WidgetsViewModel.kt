package app.widgets

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import app.content.ObserverDispatcher
import app.profile.click.TranslationRepository
import base.BaseViewModel
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import errors.ErrorHandler
import resource.Resource
import widgets.HomepageWidget

/** Loads the user's homepage: its widgets, its name as [title], and whether a load is running. */
open class WidgetsViewModel(
    translationRepository: TranslationRepository,
    protected val api: CoyoApiInterface,
    protected val errorHandler: ErrorHandler
) : BaseViewModel(translationRepository) {

    val loading = MutableLiveData(false)

    val widgets = MediatorLiveData<List<HomepageWidget>>()

    val title = MutableLiveData<String>()

    /** Starts a load once [widgets] is observed; the list stays as it was until the new one is there. */
    fun loadWidgets() {
        val widgetsFlow = liveData<Resource<List<HomepageWidget>>> {
            emit(Resource.Loading())
            emit(try {
                val homepage = api.getHomepage()
                title.value = homepage.name.orEmpty()
                Resource.Success(homepage.widgets)
            } catch (e: Exception) {
                onLoadFailed(e)
                Resource.Error(e.message)
            })
        }
        widgets.addSource(widgetsFlow, ObserverDispatcher(this, widgetsFlow))
    }

    protected open fun onLoadFailed(e: Exception) = errorHandler.handle(e)
}
