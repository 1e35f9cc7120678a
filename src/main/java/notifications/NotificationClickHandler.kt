package notifications

import android.content.Context
import com.quaranix.messenger.android.feature.home.news.NewsDetailActivity
import com.quaranix.messenger.android.io.model.receive.Notification
import storage.SharedPrefsStorage
import navigation.UrlNavigator

/** Opens what a notification is about: a news article in the app, anything else on the server. */
class NotificationClickHandler(private val storage: SharedPrefsStorage) {

    fun handle(context: Context, item: Notification) {
        if (item.targetType == "blog" && item.targetId != null) context.startActivity(NewsDetailActivity.intent(context, item.targetId))
        else item.url?.let { UrlNavigator(context, storage).openUrl(it) }
    }
}
