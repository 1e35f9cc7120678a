package app.home.feeds

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaranix.messenger.android.feature.apps.AppType
import com.quaranix.messenger.android.feature.home.news.FeedType
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.AppResponse
import errors.ErrorHandler
import storage.SharedPrefsStorage
import interactor.TimelineInteractor
import kotlinx.coroutines.launch

/**
 * The home's feeds: the apps the server lists become the tabs (tabsLiveData), shown as a tab bar
 * when there is more than one (refreshLiveData). The user's personal timeline is the feed.
 */
class HomeFeedsViewModel(
    private val api: CoyoApiInterface,
    val session: FeedsSession,
    private val storage: SharedPrefsStorage,
    private val errorHandler: ErrorHandler
) : ViewModel() {

    val feedType = FeedType.PERSONAL_TIMELINE

    /** The feed the timeline tab shows. */
    val feedData: LiveData<FeedType> = MutableLiveData(feedType)

    /** Whose feeds these are: the user's. */
    val pageData: LiveData<String> = MutableLiveData(storage.getUserId())

    /** The timeline type of the timeline tab. */
    val tabData: LiveData<String> = MutableLiveData(TimelineInteractor.PERSONAL)

    val tabsLiveData = MutableLiveData<List<AppResponse>>()
    val refreshLiveData = MutableLiveData<Boolean>()

    /** The app chosen last, selected again when the tabs are built anew. */
    var selectedApp: AppType? = null

    init {
        viewModelScope.launch {
            try {
                session.user.setPermissions(api.permissions(storage.getUserId()))
                val apps = api.apps()
                tabsLiveData.value = apps
                refreshLiveData.value = apps.size > 1
            } catch (e: Exception) {
                errorHandler.handle(e)
            }
        }
    }

    /** Whether the homepage (the content app) is switched on for the workspace. */
    fun isContentEnabled() = "CONTENT" in storage.getFeatures()
}
