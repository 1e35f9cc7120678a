package app.globalsearch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The global search screen's model: the screen's state, built from the typed query. */
class GlobalSearchViewModel : ViewModel() {

    val uiModel = MutableLiveData<GlobalSearchUIModel>()

    /** The search screen's state, handed to the screen's binding. */
    class GlobalSearchUIModel(val query: String)
}
