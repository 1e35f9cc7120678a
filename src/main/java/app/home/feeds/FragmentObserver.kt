/*
 * Handles updates from the news detail fragment's live data in one observer class, and the
 * constructor's kind sets what the value means and how it is cast. Kind 0 reloads the news after
 * an error, 1 opens a slug, and 2 reloads likes and subscription. Kinds 3 and 5 pass counts to the
 * child comments fragment, 4 sets the subscribe state, 6 opens a URL on the session host, and any
 * other kind shows the value as an error. A value of the wrong type, or null where a non-null cast
 * is made, throws, and only kind 1 catches it.
 */
package app.home.feeds

import androidx.lifecycle.Observer
import dialogs.showError
import navigation.UrlNavigator
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.views.SocialComponents2
import kotlinx.coroutines.launch

class FragmentObserver(private val fragment: NewsDetailFragment, private val kind: Int) : Observer<Any?>
{
    override fun onChanged(o: Any?)
    {
        when (kind)
        {
            0 -> // setLoadAgain
            {
                // Only true triggers a reload, and only when the view model already holds loaded
                // news data; the new job is stored in fragment.job.
                val isError = o as Boolean
                if (isError)
                {
                    val news = fragment.viewModel.newsResource.value?.data
                    if (news != null)
                    {
                        fragment.job = fragment.launch { fragment.reloadNews(news) }
                    }
                }
            }

            1 -> // openWithSlug
            {
                try
                {
                    // A value that is not a String throws here. The catch then posts its message to
                    // the error message, which kind 7 shows in the error branch.
                    val slug = o as String
                    // Blank or whitespace-only slugs are ignored.
                    if (!slug.isBlank())
                    {
                        fragment.navigation.open(slug)
                    }
                }
                catch (e: Exception)
                {
                    fragment.viewModel.errorMessage.value = e.message ?: e.toString()
                }
            }


            2 -> // reload likes
            {
                val reload = o as Boolean
                if (reload)
                {
                    val n = fragment.item?.news
                    if (n != null)
                    {
                        val viewModel = fragmentViewModel()
                        val targetType = TargetTypeEnum.BLOG_ARTICLE
                        val senderId = fragment.session.id()
                        // Cancels any likes load still running before starting the next one, so
                        // this path leaves only the newest load running; the job is kept on the
                        // view model for the next reload.
                        viewModel.likesJob?.cancel()
                        viewModel.likesJob = viewModel.launch { viewModel.loadLikes(targetType, senderId, n.id) }
                        // Returns the same fragment.viewModel as above; the subscription load is
                        // not tracked or cancelled the way the likes job is.
                        val countViewModel = fragmentViewModel()
                        // An article with no originalId sends an empty sender id.
                        val originalSenderId = n.originalId ?: ""
                        countViewModel.launch { countViewModel.loadSubscription(targetType, originalSenderId, n.id) }
                    }
                }
            }

            3 -> // like count
            {
                val count = o as LikeCountResponse?
                if (count != null)
                {
                    // The child comments fragment is looked up by id and cast to non-null, so it
                    // must be attached when a count arrives.
                    val commentsFragment = fragment.childFragmentManager.findFragmentById(R.id.commentsFragment) as CommentsFragment
                    commentsFragment.setCount(count.count)
                    fragment.view?.findViewById<SocialComponents2>(R.id.socialComponents2)!!.setLikeState(count.likedBySender)
                }
            }

            4 -> // updateSubscriptionStatus
            {
                val value = o as Boolean
                fragment.view?.findViewById<SocialComponents2>(R.id.socialComponents2)!!.setSubscribedState(value)
            }

            5 -> // updateCount
            {
                val count = o as Int
                val commentsFragment = fragment.childFragmentManager.findFragmentById(R.id.commentsFragment) as CommentsFragment
                commentsFragment.updateCount(count)
            }


            6 -> // openURL
            {
                // Joins the scheme, the session host and the received value with no separator
                // added, then opens the result through UrlNavigator with the activity.
                UrlNavigator.open(fragment.requireActivity(), "https://".plus(fragment.session.host()).plus(o as String?))
            }


            else -> // setError
            {
                // Reached for kind 7 and every other kind not listed above; the value must be a
                // non-null String.
                showError(fragment, o as String)
            }
        }
    }


    /**
     * Both view model uses in kind 2 come through here and get the fragment's single viewModel.
     */
    private fun fragmentViewModel(): NewsDetailViewModel
    {
        return fragment.viewModel
    }
}
