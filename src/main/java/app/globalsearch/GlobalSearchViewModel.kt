package app.globalsearch

import androidx.lifecycle.ViewModel

/** The global search screen's model. */
class GlobalSearchViewModel : ViewModel() {

    /** The search screen's state, handed to the screen's binding. */
    class GlobalSearchUIModel
}
