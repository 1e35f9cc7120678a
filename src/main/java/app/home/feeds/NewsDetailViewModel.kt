package app.home.feeds

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.News
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import storage.SharedPrefsStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repositories.LikesRepository
import resource.Resource
import timeline.Sender

/**
 * A news article: loads it, then its likes and whether the user follows it; likes and follows it
 * on the server. The observers of NewsDetailFragment show each value (see FragmentObserver for the
 * order of the streams).
 */
class NewsDetailViewModel(
    private val newsId: String,
    private val api: CoyoApiInterface,
    private val likesRepository: LikesRepository,
    private val storage: SharedPrefsStorage
) : ViewModel(), CoroutineScope {

    override val coroutineContext get() = viewModelScope.coroutineContext

    val newsResource = MutableLiveData<Resource<News>>()
    val isPublic = MutableLiveData<Boolean>()
    val pageSender = MutableLiveData<Sender?>()
    val loadAgain = MutableLiveData<Boolean>()
    val openWithSlug = MutableLiveData<String>()
    val reloadLikes = MutableLiveData<Boolean>()
    val likeCount = MutableLiveData<LikeCountResponse>()
    val subscribed = MutableLiveData<Boolean>()
    val commentCount = MutableLiveData<Int>()
    val openUrl = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    var likesJob: Job? = null
    val showArticleHeader = true
    val session = Session()

    /** Whether the user follows the article. */
    inner class Session {
        fun isSubscribed() = subscribed.value == true
    }

    init {
        launch { load(newsId) }
    }

    suspend fun load(id: String) {
        newsResource.value = Resource.Loading()
        try {
            val news = api.newsArticle(id)
            newsResource.value = Resource.Success(news)
            isPublic.value = news.public
            pageSender.value = news.senderId?.let { Sender(it, displayName = news.senderName, typeName = "page", avatarUrl = news.senderAvatarUrl) }
            reloadLikes.value = true
        } catch (e: Exception) {
            newsResource.value = Resource.Error(e.message)
            fail(e)
        }
    }

    suspend fun loadLikes(type: TargetTypeEnum, senderId: String, targetId: String) {
        likeCount.value = api.getLikes(type.key, targetId, senderId)
    }

    suspend fun loadSubscription(type: TargetTypeEnum, senderId: String, targetId: String) {
        subscribed.value = api.subscription(targetId)
    }

    suspend fun refreshSubscription() = loadSubscription(TargetTypeEnum.BLOG_ARTICLE, "", newsId)

    fun toggleLike() = change {
        likesRepository.like(TargetTypeEnum.BLOG_ARTICLE.key, newsId, storage.getUserId(), likeCount.value?.likedBySender != true)
    }

    fun toggleSubscription() = change { if (session.isSubscribed()) api.unsubscribe(newsId) else api.subscribe(newsId) }

    /** A link of the article: a path opens on the workspace's server, anything else as it is. */
    fun open(link: String) {
        if (link.startsWith("/")) openUrl.value = link else openWithSlug.value = link
    }

    /** A change on the server, then the likes and follow state anew; a failure is shown and the article loads again. */
    private fun change(action: suspend () -> Unit) = launch {
        try {
            action()
            reloadLikes.value = true
        } catch (e: Exception) {
            fail(e)
            loadAgain.value = true
        }
    }

    private fun fail(e: Exception) {
        errorMessage.value = e.message ?: e.toString()
    }
}
