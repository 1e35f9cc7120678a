/*
 * Resolves a link and asks whatever app handles ACTION_VIEW to open it. A link with a scheme is
 * used as is; one without is resolved against serverUrl(storage), and the link as given is kept
 * when that yields null. The companion's methods build an instance from the SharedPrefsStorage
 * that Koin provides.
 */
package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quaranix.messenger.android.di.serverUrl
import storage.SharedPrefsStorage
import org.koin.java.KoinJavaComponent.get

/** Opens links in the browser. A link without a scheme is a page of the company's server. */
class UrlNavigator(private val context: Context, private val storage: SharedPrefsStorage) {

    fun openUrl(url: String) = start(context, resolve(url))

    fun open(url: String) = openUrl(url)

    fun navigate(url: String) = openUrl(url)

    private fun resolve(url: String) =
        if (Uri.parse(url).scheme != null) url else serverUrl(storage).resolve(url)?.toString() ?: url

    companion object {
        @JvmStatic
        fun openUrl(activity: Activity, url: String) = UrlNavigator(activity, get(SharedPrefsStorage::class.java)).openUrl(url)

        @JvmStatic
        fun open(activity: Activity, url: String) = openUrl(activity, url)

        private fun start(context: Context, url: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // A context that isn't an Activity has no task to start into, so the new-task flag is
            // needed there.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
