package files

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The model of the documents app's screen: the name and size of the file shown. */
class FileViewModel : ViewModel() {
    @JvmField
    val nameData = MutableLiveData<String>()

    @JvmField
    val sizeData = MutableLiveData<String>()
}
