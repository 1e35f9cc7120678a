package base

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's activities: sets the given layout (when not 0) and runs coroutines
 * on the main thread until the activity is destroyed.
 */
abstract class BaseActivity(@LayoutRes private val layoutId: Int = 0) : AppCompatActivity(), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (layoutId != 0) setContentView(layoutId)
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
