/*
 * Binds a news detail screen's live data to its view binding, and kind sets the role. Kind 0 takes
 * a news Resource and fills the header, image, teaser, author, comments and subscribe button. Kind
 * 1 sets the toolbar subtitle for private articles, and any other kind shows the page sender's
 * avatar and name. The kind 0 path registers the kind 2 observer on pageSender itself when the
 * header is shown, and the secondary constructor builds a kind 1 observer.
 */
package app.home.feeds

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.bindings.NewsDetailBinding
import app.dates.formatLongDate
import news.NewsItem
import app.messaging.ui.onClick
import app.messaging.ui.visibleOrGone
import app.model.News
import timeline.Sender
import resource.Resource
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import kotlinx.coroutines.launch

class NewsBindingObserver(private val fragment: NewsDetailFragment, private val binding: NewsDetailBinding, private val kind: Int) : Observer<Any?>
{
    /**
     * Swaps the argument order and fixes kind to 1, the subtitle role.
     */
    constructor(binding: NewsDetailBinding, fragment: NewsDetailFragment) : this(fragment, binding, 1)

    override fun onChanged(o: Any?)
    {
        if (kind == 0)
        { // setNewsState
            // A null resource, or one that is neither Error nor Success, changes nothing.
            val resource = o as Resource<*>?
            when (resource)
            {
                is Resource.Error -> fragment.setLoading(true)
                is Resource.Success ->
                {
                    val viewModel = fragment.viewModel
                    // Subscription refresh is started only for a subscribed session, in the view
                    // model's coroutine scope, before the news is bound.
                    if (viewModel.session.isSubscribed()) viewModel.launch { viewModel.refreshSubscription() }
                    // A success with null data skips all binding below.
                    val news = resource.data as News?
                    if (news != null)
                    {
                        // only an item that is already shown gets the new data
                        fragment.item = if (fragment.item == null) null else NewsItem(news)
                        fragment.bindNews(news)
                        // The header row follows showArticleHeader; when it is false, none of the
                        // header date, title, image, teaser or author is set.
                        binding.articleHeader.visibility = visibleOrGone(fragment.viewModel.showArticleHeader)
                        if (fragment.viewModel.showArticleHeader)
                        {
                            val b = fragment.binding
                            val i = fragment.item
                            if (i != null)
                            {
                                // A missing publish date sets an empty string, so no older date
                                // stays shown.
                                b.articleDate.text = i.news.publishedAt?.let { formatLongDate(it, fragment.resources) } ?: ""
                                b.articleTitle.text = i.news.title
                            }
                            // Adds a kind 2 observer tied to the view lifecycle, so the page
                            // avatar and name follow pageSender until the view is destroyed.
                            fragment.viewModel.pageSender.observe(fragment.viewLifecycleOwner, NewsBindingObserver(fragment, fragment.binding, 2))
                            val imageBinding = fragment.binding
                            // Null and empty image URLs both hide the image; the ?: fallback on
                            // the next line only satisfies the type.
                            if (!news.imageUrl.isNullOrEmpty())
                            {
                                fragment.imageLoader.load(news.imageUrl ?: "").into(imageBinding.articleImage)
                                imageBinding.articleImage.visibility = View.VISIBLE
                            }
                            else
                            {
                                imageBinding.articleImage.visibility = View.GONE
                            }

                            val teaserBinding = fragment.binding
                            val teaserItem = fragment.item
                            if (teaserItem != null)
                            {
                                // showTeaser is nullable, so null is treated like false; the
                                // teaser and its divider always change visibility together.
                                if (teaserItem.news.showTeaser == true)
                                {
                                    teaserBinding.articleTeaser.text = teaserItem.news.teaser
                                    teaserBinding.teaserDivider.visibility = View.VISIBLE
                                    teaserBinding.articleTeaser.visibility = View.VISIBLE
                                }
                                else
                                {
                                    teaserBinding.articleTeaser.visibility = View.GONE
                                    teaserBinding.teaserDivider.visibility = View.GONE
                                }
                            }

                            val author = news.author
                            if (author != null)
                            {
                                // The author container is shown and made clickable only when the
                                // author converts to a Sender; otherwise its visibility is not
                                // touched.
                                val sender = author.toSender()
                                if (sender != null)
                                {
                                    val authorBinding = fragment.binding
                                    val avatar = authorBinding.authorAvatar
                                    fragment.imageLoader.avatar(sender.profile.avatar, sender.firstName, sender.lastName, avatar.avatarImage, avatar.avatarInitial)
                                    authorBinding.authorName.text = sender.displayName
                                    val container = authorBinding.authorContainer
                                    container.visibility = View.VISIBLE
                                    container.setOnClickListener { fragment.openSender(sender) }
                                }
                            }
                        }
                        // Comments are bound, with false as the second argument, only when the
                        // article allows them; setLoading gets true when comments are disabled and
                        // false when enabled.
                        if (!news.commentsEnabled)
                        {
                            fragment.setLoading(true)
                        }
                        else
                        {
                            fragment.setLoading(false)
                            fragment.bindComments(news, false)
                        }
                        // The nullable cast means a missing comments fragment skips both the news
                        // hand-off and the subscribe button update.
                        val commentsFragment = fragment.childFragmentManager.findFragmentById(R.id.commentsFragment) as CommentsFragment?
                        if (commentsFragment != null)
                        {
                            commentsFragment.setNews(news)
                            // The subscribe button shows only when the comments fragment's
                            // subscription settings allow subscribing; the fragment's view must
                            // contain that button.
                            commentsFragment.view?.findViewById<ImageView>(R.id.subscribeButton)!!.visibility = if (commentsFragment.subscriptionSettings.canSubscribe()) View.VISIBLE else View.GONE
                        }
                    }
                }
                else -> Unit
            }
        }
        else if (kind == 1)
        { // private article subtitle
            // Null and false both show the private subtitle; only true clears it to an empty
            // string.
            val isPublic = o as Boolean?
            binding.toolbar.subtitle = if (isPublic != true) fragment.getString(R.string.article_private) else ""
        }
        else
        {  // page sender
            // A null sender leaves the page avatar, name and click handler as they were.
            val sender = o as Sender?
            if (sender != null)
            {
                fragment.imageLoader.avatar(sender.profile.avatar, sender.firstName, sender.lastName, fragment.binding.pageAvatar.avatarImage, fragment.binding.pageAvatar.avatarInitial)
                binding.pageName.text = sender.displayName
                // Tapping the page group opens the same sender shown in it.
                onClick(binding.pageCommunityGroup) { fragment.openSender(sender) }
            }
        }
    }
}
