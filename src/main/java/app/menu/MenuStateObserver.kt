package app.menu

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.main.MainActivity
import com.quaranix.messenger.android.io.persistence.data.Contact

/**
 * The menu's state: kind 0 shows the signed-in user (a Contact), kind 1 follows the sign-out (a
 * Boolean): the item is off while it runs, and once the session is gone the app starts again,
 * which leads to the onboarding.
 */
internal class MenuStateObserver(private val fragment: MenuNavigationFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val view = fragment.view
        if (kind == 0) {
            val contact = value as Contact? ?: return
            view ?: return
            view.findViewById<TextView>(R.id.menuNavigationUserName).text = contact.displayName
            fragment.imageLoader.loadAvatar(
                contact.avatar, contact.firstName, contact.lastName,
                view.findViewById(R.id.menuNavigationUserAvatar), view.findViewById(R.id.menuNavigationUserInitials)
            )
        } else {
            val loggingOut = value == true
            view?.findViewById<View>(R.id.menuNavigationSignOut)?.isEnabled = !loggingOut
            if (!loggingOut && !fragment.menuViewModel.sharedPrefsStorage.isLoggedIn()) {
                fragment.startActivity(
                    Intent(fragment.requireContext(), MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }
        }
    }
}
