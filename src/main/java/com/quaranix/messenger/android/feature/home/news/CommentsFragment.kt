package com.quaranix.messenger.android.feature.home.news

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.home.feeds.CommentSender
import app.model.News
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.views.InputBox
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The comments sheet of a file or article: like and comment counts (a tap on the likes shows who liked it), the comments, and a box to write one. */
class CommentsFragment : Fragment(R.layout.fragment_comments) {

    val commentsViewModel: CommentsViewModel by viewModel()

    private var subscribable = false

    /** Whether the shown target can be followed: news articles can. */
    val subscriptionSettings = SubscriptionSettings()

    inner class SubscriptionSettings {
        fun canSubscribe() = subscribable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<InputBox>(R.id.inputBox).onSend = CommentSender(this)
        view.findViewById<View>(R.id.likeCount).setOnClickListener {
            get<Navigator> { parametersOf(requireActivity()) }.showLikes(commentsViewModel.likesTarget)
        }
        val list = view.findViewById<ListView>(R.id.commentsList)
        commentsViewModel.comments.observe(viewLifecycleOwner) { comments ->
            list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1,
                comments.map { getString(R.string.comments_item, it.authorName, it.message) })
            setCommentCount(comments.size)
        }
    }

    /** Shows the file's comments; the box to write one only when the user may comment. */
    fun setFileDetails(details: FileDetails) {
        commentsViewModel.setTarget("file", details.id)
        requireView().findViewById<View>(R.id.inputBox).visibility =
            if (details.permissions?.comment == true) View.VISIBLE else View.GONE
    }

    /** Shows the article's comments; the box to write one only when the article takes comments. */
    fun setNews(news: News) {
        subscribable = true
        commentsViewModel.setTarget(TargetTypeEnum.BLOG_ARTICLE.key, news.id)
        requireView().findViewById<View>(R.id.inputBox).visibility = if (news.commentsEnabled) View.VISIBLE else View.GONE
    }

    fun setLikeCount(count: Int) {
        requireView().findViewById<TextView>(R.id.likeCount).text = resources.getQuantityString(R.plurals.comments_likes, count, count)
    }

    fun setCount(count: Int) = setLikeCount(count)

    fun setCommentCount(count: Int) {
        requireView().findViewById<TextView>(R.id.commentCount).text =
            resources.getQuantityString(R.plurals.comments_comments, count, count)
    }

    fun updateCount(count: Int) = setCommentCount(count)
}
