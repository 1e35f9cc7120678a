/*
 * Ends a user session. logoutRequest posts to the web or token logout endpoint, depending on the
 * stored session kind, and attaches success and error handlers that receive this manager and the
 * flags. clearUserData stops periodic work, cancels transfers and uploads, and resets the error
 * handler and invalidation times. Only when user data is stored does it also wipe web storage, the
 * memory database, preferences, sync markers and the cache directory, and optionally post an
 * offline-hint notification.
 */
package session

import android.content.Context
import android.os.Bundle
import android.webkit.WebStorage
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.main.MainActivity
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import errors.ErrorHandler
import extras.IntentExtras
import app.files.FileTransferManager
import files.FileUploader
import io.reactivex.Single
import notifications.NotificationHelper
import domain.InvalidationTracker
import service.ServiceStarter
import storage.SharedPrefsStorage
import sync.SyncMarkerDao

/**
 * Every collaborator is injected, and the class keeps no state of its own.
 */
class LogoutManager(private val apiInterface: CoyoApiInterface,
                    private val serviceStarter: ServiceStarter,
                    private val sharedPrefsStorage: SharedPrefsStorage,
                    private val errorHandler: ErrorHandler,
                    private val fileTransferManager: FileTransferManager,
                    private val fileUploader: FileUploader,
                    private val webStorage: WebStorage,
                    private val syncMarkerDao: SyncMarkerDao,
                    private val coyoMemoryDatabase: CoyoMemoryDatabase,
                    private val context: Context,
                    private val notifier: NotificationHelper,
                    private val invalidationTracker: InvalidationTracker) {

    /**
     * Logs out the user through the web or the token logout endpoint and attaches
     * the success and error handlers.
     */
    fun logoutRequest(removeRememberTokenStatus: Boolean, fileNotificationStatus: Boolean): Single<Unit> {
        val logoutPost = if (sharedPrefsStorage.isWebSession()) {
            apiInterface.webLogout()
        } else {
            apiInterface.tokenLogout()
        }
        // Nothing is sent until the returned Single is subscribed. The handlers run on the UI
        // thread because observeOn comes before them, and the result or error passes on unchanged.
        return logoutPost
                .observeOn(SchedulerConfig.UI_THREAD)
                .doOnSuccess(LogoutSuccessHandler(this, fileNotificationStatus))
                .doOnError(LogoutErrorHandler(removeRememberTokenStatus, this, fileNotificationStatus))
    }

    /**
     * Clears all user data.
     *
     * @param fileNotificationStatus - This param defines if the offline hint notification is shown
     * after the user data was cleared.
     * @param removeAppLock - This param defines if the stored app lock settings are removed as well.
     */
    fun clearUserData(fileNotificationStatus: Boolean = false,
                      removeAppLock: Boolean = false) {

        // App lock settings are removed only when asked. Each entry is looked up by its key and
        // deleted.
        if (removeAppLock) {
            val preferences = sharedPrefsStorage.preferences
            preferences.getString("key_encrypted_lock_password", "").delete()
            preferences.getString("key_encrypted_iv", "").delete()
            preferences.getString("key_encrypted_salt", "").delete()
            preferences.getString("key_users_password_complexity", "").delete()
            preferences.getBoolean("key_biometric_unlock_enabled", false).delete()
            preferences.getInteger("key_user_invalid_app_unlock_attempts", 0).delete()
        }

        // The steps from here to the hasUserData check run on every call, even when no user data
        // is stored.
        serviceStarter.stopPeriodicTask()
        fileTransferManager.transferJobs.clear()
        fileTransferManager.cancelAllTransfers()
        fileUploader.cancelUploads()
        errorHandler.reset()
        // Both invalidation times are reset: the next one is pushed to Long.MAX_VALUE and the last
        // one goes back to 0.
        invalidationTracker.nextInvalidationTime = Long.MAX_VALUE
        invalidationTracker.lastInvalidationTime = 0L

        // Without stored user data, the storage wipes, cache deletion and notification are all
        // skipped.
        if (sharedPrefsStorage.hasUserData()) {
            webStorage.deleteAllData()
            coyoMemoryDatabase.clearAllTables()
            sharedPrefsStorage.clearSessionData()
            sharedPrefsStorage.clearUserData()
            sharedPrefsStorage.clearSettings()
            sharedPrefsStorage.clearPreferences()

            syncMarkerDao.deleteAll()

            // deleteRecursively removes the cache directory itself as well. Its Boolean result is
            // ignored, so a partial delete goes unnoticed.
            context.cacheDir.deleteRecursively()

            if (fileNotificationStatus) {
                val title = context.getString(R.string.local_notification_offline_hint_title)
                val subtitle = context.getString(R.string.local_notification_offline_hint_subtitle)
                // Tapping the notification opens MainActivity with empty extras.
                val intent = notifier.createPendingIntent(context,
                        101010, MainActivity::class.java, IntentExtras(Bundle.EMPTY))
                val channelId = context.getString(R.string.default_notification_channel_id)
                val builder = notifier.buildNotification(context, channelId, title, subtitle, intent)
                val style = NotificationCompat.BigTextStyle()
                style.bigText(subtitle ?: "")
                builder.setStyle(style)

                // The notification id is fixed at 100, so a later hint replaces an earlier one
                // that is still showing rather than adding a second.
                NotificationManagerCompat.from(context).notify(100, builder.build())
            }
        }
    }
}
