/*
 * Posts a comment from the comments fragment: the send runs as a coroutine in the comments view
 * model, a CommentsSentCallback receives the success, and the input box's keyboard is hidden.
 */
package app.home.feeds

import android.view.View
import app.messaging.ui.hideKeyboard
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import kotlinx.coroutines.launch

class CommentSender(private val fragment: CommentsFragment) : (String, Boolean) -> Unit
{
    override fun invoke(text: String, withCredits: Boolean)
    {
        val viewModel = fragment.commentsViewModel
        val onSuccess = CommentsSentCallback(fragment)
        viewModel.launch { viewModel.postComment(text, onSuccess) }
        // Runs as soon as launch returns, so the keyboard closes before the post finishes; the
        // fragment must have a view here.
        hideKeyboard(fragment.view!!.findViewById<View>(R.id.inputBox))
    }
}
