package base

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.quaranix.messenger.android.feature.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import navigation.UrlNavigator
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's activities: sets the given layout (when not 0), runs coroutines on the main
 * thread until the activity is destroyed, and opens other screens and links from here.
 */
abstract class BaseActivity(@LayoutRes private val layoutId: Int = 0) : AppCompatActivity(), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    val navigator: Navigator by inject { parametersOf(this) }

    val urlNavigator: UrlNavigator by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (layoutId != 0) setContentView(layoutId)
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
