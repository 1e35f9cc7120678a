package app.home.feeds

import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.views.InputBox

/** Runs once a comment is stored: empties the fragment's input box. */
class CommentsSentCallback(private val fragment: CommentsFragment) : () -> Unit {

    override fun invoke() {
        fragment.view?.findViewById<InputBox>(R.id.inputBox)?.clear()
    }
}
