/*
 * Builds a file's detail screen from FileDetailsViewModel, keyed by the senderId and fileId
 * extras. The toolbar, the comment and like buttons and a bottom sheet each report to helper
 * classes built with this activity, the clicks also with a numeric code. Four LiveData streams
 * each feed a FileDetailsObserver with its own code. The comments fragment in the layout is
 * pointed at the file before any of this is wired.
 */
package com.quaranix.messenger.android.feature.fileDetails

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import app.fileDetails.FileDetailsClickListener
import app.fileDetails.FileDetailsObserver
import app.fileDetails.FileDetailsSheetCallback
import app.fileDetails.FileDetailsViewModel
import base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.views.SocialComponents2
import com.quaranix.messenger.android.views.TimelineHeaderView
import storage.SharedPrefsStorage
import image.ImageLoader
import model.LikesTarget
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A sender's file (extras "senderId" and "fileId"): its name, sender, preview, description and
 * date, with a sheet below for likes and comments. A tap on the sender opens its page.
 */
class FileDetailsActivity : BaseActivity(R.layout.activity_file_details), TimelineHeaderView.SenderClickListener {

    /**
     * Either extra may be null, and each is passed into the view model's parameters as it is.
     */
    val viewModel: FileDetailsViewModel by viewModel(parameters = {
        parametersOf(intent.getStringExtra("senderId"), intent.getStringExtra("fileId"))
    })

    val sharedPrefs: SharedPrefsStorage by inject()

    val imageLoader: ImageLoader by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The like count may come before the details, so its likes are the file's from the start.
        (supportFragmentManager.findFragmentById(R.id.fileDetailsCommentsFragment) as CommentsFragment).commentsViewModel.likesTarget =
            LikesTarget("file", intent.getStringExtra("fileId").orEmpty())
        val toolbar = findViewById<Toolbar>(R.id.fileDetailsToolbar)
        // The toolbar, comment and like clicks share one listener class and are told apart by its
        // second argument.
        toolbar.setNavigationOnClickListener(FileDetailsClickListener(this, 0))
        val socialComponents = findViewById<SocialComponents2>(R.id.socialComponents2)
        socialComponents.commentButton.setOnClickListener(FileDetailsClickListener(this, 1))
        socialComponents.likeButton.setOnClickListener(FileDetailsClickListener(this, 2))
        // BottomSheetBehavior.from throws unless the container's layout gives it a bottom sheet
        // behavior.
        BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.fileDetailsFragmentContainer))
            .addBottomSheetCallback(FileDetailsSheetCallback(this))

        // fileDetails has two observers. This one sets the title, which is null while the data is
        // missing; the other receives the whole value.
        viewModel.fileDetails.observe(this) { toolbar.title = it.data?.name }
        viewModel.fileDetails.observe(this, FileDetailsObserver(this, 0))
        viewModel.sender.observe(this, FileDetailsObserver(this, 1))
        viewModel.likeCount.observe(this, FileDetailsObserver(this, 2))
        viewModel.commentCount.observe(this, FileDetailsObserver(this, 3))
    }

    override fun onSenderClicked(sender: SenderItemResponse) {
        // A sender without a target opens nothing.
        sender.target?.let { navigator.openUrl(it) }
    }
}
