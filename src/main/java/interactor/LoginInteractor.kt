package interactor

import app.home.feeds.FeedsSession
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.ChangePasswordRequest
import com.quaranix.messenger.android.io.model.send.LoginRequest
import storage.SharedPrefsStorage

/** Talks to the stored domain's server for onboarding and keeps the session it opens in the storage. */
class LoginInteractor(val api: CoyoApiInterface, private val storage: SharedPrefsStorage) {

    /** Whether the app works with the server's version: major version [MIN_MAJOR_VERSION] or later. */
    suspend fun isBackendVersionSupported(): Boolean =
        (api.getBackendVersion().version.substringBefore('.').toIntOrNull() ?: 0) >= MIN_MAJOR_VERSION

    /**
     * Signs in, then keeps the server's version and features and the user's permissions for the
     * session (the domain check clears the cached version and features). The server's errors
     * arrive as the exceptions of io.network.exceptions.
     */
    suspend fun login(username: String, password: String) {
        val session = api.login(LoginRequest(username.trim(), password))
        storage.setUserId(session.userId)
        storage.setPasswordChangeRequired(session.passwordChangeRequired)
        storage.setPasswordChanged(false)
        storage.setAccessToken(session.accessToken)
        val backend = api.getBackendVersion()
        storage.setBackendVersion(backend.version)
        storage.setFeatures(backend.features)
        FeedsSession(storage).user.setPermissions(api.permissions(session.userId))
    }

    /** Changes the signed-in user's password; a wrong old password fails with BadRequestException. */
    suspend fun changePassword(oldPassword: String, newPassword: String) {
        api.changePassword(storage.getUserId(), ChangePasswordRequest(oldPassword, newPassword))
        storage.setPasswordChanged(true)
    }

    companion object {
        const val MIN_MAJOR_VERSION = 5
    }
}
