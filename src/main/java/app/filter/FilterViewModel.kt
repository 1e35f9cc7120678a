package app.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A list filter: the option chosen and the value that resets it. */
class FilterViewModel : ViewModel() {

    val selection = MutableLiveData<Selection>()

    class Selection(val option: String, val reset: String)
}
