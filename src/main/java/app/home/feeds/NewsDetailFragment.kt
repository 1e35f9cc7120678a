/*
 * Shows one news article whose id comes from the fragment's arguments; the view model receives
 * that id and starts loading on its own. onViewCreated builds the binding, then observes
 * newsResource and isPublic with NewsBindingObserver and eight event streams with
 * FragmentObserver. bindNews reads the binding, so it must not run before onViewCreated.
 */
package app.home.feeds

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.bindings.NewsDetailBinding
import app.channeldetails.LinkMessageClickedHandler
import app.messaging.ui.bindLinks
import app.messaging.ui.visible
import app.model.News
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.views.SocialComponents2
import image.ImageLoader
import io.noties.markwon.Markwon
import kotlinx.coroutines.Job
import navigation.UrlNavigator
import news.NewsItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timeline.Sender
import base.BaseFragment

/**
 * A news article: its header, page, text, likes and follow state, and its comments. The observers
 * (NewsBindingObserver, FragmentObserver) fill it from the view model.
 */
class NewsDetailFragment : BaseFragment(R.layout.fragment_news_detail), LinkMessageClickedHandler {

    /**
     * The id comes from the arguments, so requireArguments throws unless the fragment was made
     * through newInstance.
     */
    val viewModel: NewsDetailViewModel by viewModel { parametersOf(requireArguments().getString(NEWS_ID)) }
    val imageLoader: ImageLoader by inject()
    val session: NewsSession by inject()
    val navigation: UrlNavigator by inject { parametersOf(requireActivity()) }
    private val navigator: Navigator by inject { parametersOf(requireActivity()) }
    private val markwon: Markwon by inject()
    lateinit var binding: NewsDetailBinding

    /** The article on screen; the first load fills it. */
    var item: NewsItem? = null
    var job: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = NewsDetailBinding(view)
        // Until the first load, item holds only the id; the !! throws if the arguments lack
        // NEWS_ID.
        item = NewsItem(News(requireArguments().getString(NEWS_ID)!!))
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        viewModel.newsResource.observe(viewLifecycleOwner, NewsBindingObserver(this, binding, 0))
        viewModel.isPublic.observe(viewLifecycleOwner, NewsBindingObserver(binding, this))
        with(viewModel) {
            // Each stream's index in this list becomes its FragmentObserver's kind (0 loadAgain
            // through 7 errorMessage), so reordering the list changes which kind each stream is
            // given.
            listOf(loadAgain, openWithSlug, reloadLikes, likeCount, subscribed, commentCount, openUrl, errorMessage)
        }.forEachIndexed { kind, data -> data.observe(viewLifecycleOwner, FragmentObserver(this, kind)) }
        view.findViewById<SocialComponents2>(R.id.socialComponents2).likeButton.setOnClickListener { viewModel.toggleLike() }
    }

    suspend fun reloadNews(news: News) = viewModel.load(news.id)

    fun setLoading(loading: Boolean) {
        // The comments are hidden while the article loads and shown once it is not loading.
        requireView().findViewById<View>(R.id.commentsFragment).visible = !loading
    }

    fun bindNews(news: News) {
        binding.toolbar.title = news.title
        requireView().findViewById<TextView>(R.id.newsDetailText).apply {
            // An article without text renders as empty markdown rather than failing.
            markwon.setMarkdown(this, news.text.orEmpty())
            bindLinks(null, this@NewsDetailFragment, binding.root)
        }
    }

    /** The comments of the article, and the follow button under them. */
    fun bindComments(news: News, scrollToComments: Boolean) {
        val comments = requireView().findViewById<View>(R.id.commentsFragment)
        comments.findViewById<View>(R.id.subscribeButton)?.setOnClickListener { viewModel.toggleSubscription() }
        // requestFocus brings the comments into view only when asked; otherwise the scroll
        // position stays.
        if (scrollToComments) comments.requestFocus()
    }

    fun openSender(sender: Sender) = navigator.navigateToSender(sender)

    override fun onLinkClicked(url: String) = viewModel.open(url)

    companion object {
        private const val NEWS_ID = "newsId"

        // Creating the fragment through here is what puts NEWS_ID into the arguments that
        // viewModel and onViewCreated read.
        fun newInstance(newsId: String) = NewsDetailFragment().apply { arguments = bundleOf(NEWS_ID to newsId) }
    }
}
