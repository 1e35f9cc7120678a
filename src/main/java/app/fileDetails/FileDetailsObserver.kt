/*
 * Renders LiveData emissions on the file details screen, with the constructor's kind choosing how
 * each value is read: 0 a file details Resource, 1 a sender Resource, 2 a LikeCountResponse, and
 * any other kind an Int comment count. Values are cast without checks, so each instance must
 * observe data of the matching type or the cast throws. Every update looks its views up again
 * through the activity's findViewById. The comments fragment is optional and receives the details,
 * like count and comment count whenever it is present. Loading, success and error states switch
 * between the progress bar and the content container.
 */
package app.fileDetails

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import app.messaging.ui.ViewUtils
import app.observers.ImagePreviewClickListener
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import com.quaranix.messenger.android.views.AttachmentDocs
import com.quaranix.messenger.android.views.SocialComponents2
import com.quaranix.messenger.android.views.TimelineHeaderView
import util.DateFormatUtils
import dialogs.ErrorDialogs
import dimens.DimensionUtils
import imaging.GlideTimestampKey
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import resource.Resource
import timeline.Sender
import timeline.SenderItemBuilder

class FileDetailsObserver(private val activity: FileDetailsActivity, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A null value or any other Resource subtype falls through to the empty else
                // branch and changes nothing.
                when (val t = value as Resource<*>?) {
                    is Resource.Success -> {
                        // Success with null data still hides the progress bar and shows the
                        // content container below.
                        val details = t.data as FileDetails?
                        if (details != null) {
                            val description = details.description
                            activity.findViewById<TextView>(R.id.fileDescription).text = description
                            // The label and the description are hidden together when the
                            // description is null, empty or only whitespace.
                            if (description.isNullOrBlank()) {
                                activity.findViewById<TextView>(R.id.fileDescriptionText).visibility = View.GONE
                                activity.findViewById<TextView>(R.id.fileDescription).visibility = View.GONE
                            } else {
                                activity.findViewById<TextView>(R.id.fileDescriptionText).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.fileDescription).visibility = View.VISIBLE
                            }

                            // Missing permissions count as false for both comment and like.
                            val commentable = details.permissions?.comment == true
                            val likeable = details.permissions?.like == true
                            val noSocial = !commentable && !likeable

                            // With comments allowed, the sheet fills its parent so the comment
                            // list fits. With only likes it is a 58 dp bar, and with neither it
                            // collapses to 0. For example, comment false and like true gives 58
                            // dp.
                            activity.findViewById<FrameLayout>(R.id.fileDetailsFragmentContainer).layoutParams.height = when {
                                commentable -> ViewGroup.LayoutParams.MATCH_PARENT
                                noSocial -> 0
                                else -> DimensionUtils.dpToPx(activity, 58)
                            }
                            val contentView = activity.findViewById<NestedScrollView>(R.id.fileContentView)
                            // When any social action is enabled, the 58 dp bottom padding keeps
                            // the end of the scroll content clear of the sheet's 58 dp bar.
                            contentView.setPadding(0, 0, 0, if (noSocial) 0 else DimensionUtils.dpToPx(contentView.context, 58))
                            // The social components container is always 58 dp tall, whatever the
                            // permissions.
                            activity.findViewById<ConstraintLayout>(R.id.socialComponentsContainer).layoutParams.height = DimensionUtils.dpToPx(activity, 58)

                            // Today's changes show the time only, older ones the date
                            val modified = details.modified
                            // DateFormat.format accepts a Number as epoch milliseconds, so the
                            // time branch and the Date-wrapped date branch render the same
                            // instant.
                            val shortFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
                            val longFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
                            activity.findViewById<TextView>(R.id.fileLastModified).text =
                                if (DateFormatUtils.isToday(modified)) shortFormat.format(modified) else longFormat.format(Date(modified))

                            val contentType = details.contentType
                            // Image types load into the preview. The modified time serves as the
                            // Glide signature, so a cached image is replaced when the file
                            // changes.
                            if (contentType != null && ViewUtils.isImageType(contentType)) {
                                activity.findViewById<ImageView>(R.id.fileImagePreview).visibility = View.VISIBLE
                                activity.findViewById<View>(R.id.fileAttachmentPreview).visibility = View.GONE
                                activity.imageLoader.load(details.downloadPath)
                                    .signature(GlideTimestampKey(details.modified)).centerCrop()
                                    .into(activity.findViewById<ImageView>(R.id.fileImagePreview))

                                activity.findViewById<ImageView>(R.id.fileImagePreview).setOnClickListener(ImagePreviewClickListener(activity, details))
                            } else {
                                // A null or non-image content type shows the attachment document
                                // preview instead.
                                activity.findViewById<ImageView>(R.id.fileImagePreview).visibility = View.GONE
                                activity.findViewById<View>(R.id.fileAttachmentPreview).visibility = View.VISIBLE
                                activity.findViewById<View>(R.id.fileAttachmentPreview).findViewById<AttachmentDocs>(R.id.timelineDetailAttachmentPreview)
                                    .setAttachment(details.toAttachment())
                            }

                            // If the comments fragment is not attached, it does not receive the
                            // details.
                            val fragment =
                                activity.supportFragmentManager.findFragmentById(R.id.fileDetailsCommentsFragment) as CommentsFragment?
                            fragment?.setFileDetails(details)
                        }
                        activity.findViewById<ProgressBar>(R.id.fileDetailsProgressBar).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.fileDetailsContentContainer).visibility = View.VISIBLE
                    }
                    is Resource.Loading -> {
                        activity.findViewById<ProgressBar>(R.id.fileDetailsProgressBar).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.fileDetailsContentContainer).visibility = View.GONE
                    }
                    is Resource.Error -> {
                        // On error the content container is shown again, so the screen does not
                        // stay on the spinner, and the error message or a generic fallback appears
                        // in a dialog.
                        activity.findViewById<ProgressBar>(R.id.fileDetailsProgressBar).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.fileDetailsContentContainer).visibility = View.VISIBLE
                        ErrorDialogs.showError(activity, t.message ?: activity.getString(R.string.shared_unknown_error))
                    }
                    else -> {}
                }
            }
            1 -> {
                when (val t = value as Resource<*>?) {
                    is Resource.Success -> {
                        activity.findViewById<TimelineHeaderView>(R.id.senderDetails).stopLoading()
                        // A Success with null data throws here, because the cast is to non-null
                        // Sender.
                        val sender = t.data as Sender
                        // The sender response is built field by field from Sender and placed into
                        // a default builder. The activity is passed as both trailing arguments.
                        activity.findViewById<TimelineHeaderView>(R.id.senderDetails).bind(
                            SenderItemBuilder().copy(
                                sender = SenderItemResponse(
                                    sender.id, sender.slug, sender.displayName, sender.typeName, sender.avatarUrl,
                                    sender.coverUrl, sender.color, sender.active, sender.external, sender.target,
                                    sender.subscribable
                                ),
                                senderName = sender.displayName
                            ), activity,
                            activity
                        )
                    }
                    is Resource.Loading -> {
                        // While loading, the header hides its avatar and shows its own progress
                        // bar. Success and Error both call stopLoading before anything else.
                        activity.findViewById<TimelineHeaderView>(R.id.senderDetails) .apply {
                        findViewById<View>(R.id.timelineHeaderAvatarInclude).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.timelineHeaderProgressBar).visibility = View.VISIBLE }
                    }
                    is Resource.Error -> {
                        activity.findViewById<TimelineHeaderView>(R.id.senderDetails).stopLoading()
                        ErrorDialogs.showError(activity, t.message ?: activity.getString(R.string.shared_unknown_error))
                    }
                    else -> {}
                }
            }
            2 -> {
                // A null response leaves the like display unchanged.
                val response = value as LikeCountResponse?
                if (response != null) {
                    val fragment = activity.supportFragmentManager.findFragmentById(R.id.fileDetailsCommentsFragment)
                    (fragment as CommentsFragment?)?.setLikeCount(response.count)
                    // The like state on the social component is set even when the comments
                    // fragment is absent.
                    activity.findViewById<SocialComponents2>(R.id.socialComponents2).setLikeState(response.likedBySender)
                }
            }
            else -> {
                // A value that is not an Int throws on this cast.
                val count = value as Int?
                val fragment =
                    activity.supportFragmentManager.findFragmentById(R.id.fileDetailsCommentsFragment) as CommentsFragment?
                // A null count throws; without the comments fragment the count is skipped.
                fragment?.setCommentCount(count!!)
            }
        }
    }
}
