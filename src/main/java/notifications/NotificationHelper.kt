/*
 * Builds local notifications. createPendingIntent wraps an Intent for a target Activity that
 * carries the given extras, and buildNotification sets it as the tap action of an auto-cancelling
 * builder that the caller still has to post. createDefaultChannel registers the channel that such
 * notifications need on Android 8 and later.
 */
package notifications

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.quaranix.blockhouse.engage.android.R
import extras.IntentExtras

/** Builds the app's local notifications on its notification channel, created at start. */
class NotificationHelper {

    /**
     * FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same request
     * code and target, so separate notifications need distinct request codes. FLAG_IMMUTABLE keeps
     * receivers from changing the intent.
     */
    fun createPendingIntent(context: Context, requestCode: Int, target: Class<out Activity>, extras: IntentExtras): PendingIntent =
        PendingIntent.getActivity(context, requestCode, Intent(context, target).putExtras(extras.bundle),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    fun buildNotification(context: Context, channelId: String, title: String, text: String, intent: PendingIntent): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(intent)
            .setAutoCancel(true)

    companion object {
        /** The channel `default_notification_channel_id`, which every notification of the app uses (Android 8 and later). */
        fun createDefaultChannel(context: Context) {
            // NotificationChannel exists only from API 26, so older versions return before
            // touching it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val channel = NotificationChannel(context.getString(R.string.default_notification_channel_id),
                context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }
}
