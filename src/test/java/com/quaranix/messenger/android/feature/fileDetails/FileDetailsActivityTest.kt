/*
 * Checks the file details screen as Navigator.openFileDetails reaches it: the loaded header, the
 * previews, likes, the comments bottom sheet and the error for an unknown file. open builds a
 * plain host activity and lets Navigator start the details intent from it. It then builds
 * FileDetailsActivity from that intent and waits until the progress bar is gone, so each test
 * starts after the first load. Likes and comments are checked on screen and through
 * CoyoApiInterface. One test sets the view model's counts directly to show that they still reach
 * the views after the comments fragment is removed.
 */
package com.quaranix.messenger.android.feature.fileDetails

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.views.InputBox
import com.quaranix.messenger.android.views.SocialComponents2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.DateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The file details screen as Navigator opens it, logged in as Anna against the server stand-in. */
class FileDetailsActivityTest : StandInTest() {

    private val api = get<CoyoApiInterface>(CoyoApiInterface::class.java)

    @Before
    fun logIn() = signInAsAnna()

    private fun open(senderId: String, fileId: String): FileDetailsActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator(home, get(navigation.UrlNavigator::class.java)).openFileDetails(senderId, fileId)
        val activity = Robolectric.buildActivity(FileDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        waitUntil { activity.findViewById<View>(R.id.fileDetailsProgressBar).visibility == View.GONE }
        return activity
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun fileOpensWithNameDescriptionDateAndPreview() {
        val activity = open("u-anna", "f-plan")
        waitUntil { activity.text(R.id.timelineHeaderName) == "Anna Berg" }

        assertEquals("Project plan.pdf", activity.findViewById<Toolbar>(R.id.fileDetailsToolbar).title)
        assertEquals("Milestones and owners for the spring release.", activity.text(R.id.fileDescription))
        // The expected date uses medium style in the default locale, so the check holds whatever
        // locale the run uses.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(1767261600000)),
            activity.text(R.id.fileLastModified))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fileAttachmentPreview).visibility)
        assertEquals("Project plan.pdf", activity.text(R.id.timelineDetailAttachmentPreview))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fileImagePreview).visibility)
    }

    @Test
    fun likeTogglesOnTheServer() {
        val activity = open("u-anna", "f-plan")
        val likeButton = activity.findViewById<SocialComponents2>(R.id.socialComponents2).likeButton
        // The file starts with one like from someone else. Each tap toggles the user's own like,
        // switching the label between singular and plural and flipping the button's selected
        // state.
        waitUntil { activity.text(R.id.likeCount) == "1 like" }
        assertFalse(likeButton.isSelected)

        likeButton.performClick()
        waitUntil { activity.text(R.id.likeCount) == "2 likes" }
        assertTrue(likeButton.isSelected)
        assertTrue(runBlocking { api.getLikes("file", "f-plan", "u-anna") }.likedBySender)

        likeButton.performClick()
        waitUntil { activity.text(R.id.likeCount) == "1 like" }
        assertFalse(likeButton.isSelected)
    }

    @Test
    fun commentsSheetOpensAndACommentIsSent() {
        val activity = open("u-anna", "f-plan")
        val sheet = BottomSheetBehavior.from(activity.findViewById<FrameLayout>(R.id.fileDetailsFragmentContainer))
        waitUntil { activity.text(R.id.commentCount) == "1 comment" }

        activity.findViewById<SocialComponents2>(R.id.socialComponents2).commentButton.performClick()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED }

        val inputBox = activity.findViewById<InputBox>(R.id.inputBox)
        // The padded text shows that the message is trimmed before sending. The input is then
        // cleared, and the comment appears second in the list, prefixed with the author's name.
        inputBox.input.setText("  See you at the review.  ")
        inputBox.sendButton.performClick()
        waitUntil { activity.text(R.id.commentCount) == "2 comments" }

        assertEquals("", inputBox.input.text.toString())
        assertEquals("Anna Berg: See you at the review.", activity.findViewById<ListView>(R.id.commentsList).adapter.getItem(1))
        assertEquals("See you at the review.", runBlocking { api.getComments("file", "f-plan") }.last().message)

        // A second tap on the open sheet closes it once the keyboard had its time to go.
        activity.findViewById<SocialComponents2>(R.id.socialComponents2).commentButton.performClick()
        // Main-looper time only moves when it is idled, so the delay before the collapse has to be
        // run off explicitly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        waitUntil { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
    }

    @Test
    fun imageWithoutDescriptionOrCommentsShowsTheImageAndOnlyTheLikeStrip() {
        val activity = open("u-ben", "f-photo")

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fileImagePreview).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fileAttachmentPreview).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fileDescriptionText).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.inputBox).visibility)
        // With no comments or input box, the sheet container shrinks to a 58 dp strip, converted
        // to pixels with the display density; for example, at density 2.0 that is 116 px.
        val strip = (58 * activity.resources.displayMetrics.density).toInt()
        assertEquals(strip, activity.findViewById<View>(R.id.fileDetailsFragmentContainer).layoutParams.height)

        activity.findViewById<View>(R.id.fileImagePreview).performClick()
        // Tapping the image starts a web URL for the document, and only the path at its end is
        // compared.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("/web/senders/u-ben/documents/f-photo"))
    }

    @Test
    fun countsThatArriveWithoutTheCommentsFragmentStillReachTheScreen() {
        val activity = open("u-anna", "f-plan")
        // The comments fragment is removed before both counts are set, which checks that the like
        // state still reaches the social strip without it.
        activity.supportFragmentManager.run { beginTransaction().remove(findFragmentById(R.id.fileDetailsCommentsFragment)!!).commitNow() }
        activity.viewModel.likeCount.value = LikeCountResponse(2, true)
        activity.viewModel.commentCount.value = 2
        assertTrue(activity.findViewById<SocialComponents2>(R.id.socialComponents2).likeButton.isSelected)
    }

    @Test
    fun unknownFileShowsTheErrorInsteadOfTheSpinner() {
        val activity = open("u-anna", "f-missing")

        // For an unknown id the content container stays shown and a dialog shows the error. With
        // no showing dialog, the ?. chain ends in null, toString turns it into "null", and the
        // comparison fails.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fileDetailsContentContainer).visibility)
        assertEquals("Not found", ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text.toString())
    }
}
