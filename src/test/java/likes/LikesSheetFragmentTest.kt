/*
 * Tests the likes sheet opened from a file's like count, and its error state. activity is a bare
 * AppCompatActivity built on first use. Navigator comes from Koin with that activity as its
 * parameter. likers reads the names shown in the sheet's list and gives an empty list when no such
 * list view is present.
 */
package likes

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.StandInTest
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity
import model.LikesTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The likes of a file, opened from its like count, against the server stand-in. */
class LikesSheetFragmentTest : StandInTest() {

    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * The error test calls this with no user signed in.
     */
    private fun showLikes() = GlobalContext.get().get<Navigator> { parametersOf(activity) }.showLikes(LikesTarget("timeline-item", "t-1"))

    private fun likers(activity: AppCompatActivity = this.activity): List<String> = activity.findViewById<RecyclerView>(R.id.likesListRecyclerView)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.itemContactSmallName).text.toString() }
    }.orEmpty()

    @Test
    fun listsWhoLikedAFileAndOpensALiker() {
        signInAsAnna()
        GlobalContext.get().get<Navigator> { parametersOf(activity) }.openFileDetails("u-anna", "f-plan")
        val file = Robolectric.buildActivity(FileDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitUntil { "1 like" in file.texts() }
        // Tapping the count opens the sheet inside the file screen, and it lists the single other
        // person who liked the file.
        file.click(R.id.likeCount)
        waitUntil { likers(file).isNotEmpty() }
        assertEquals(listOf("Ben Weber"), likers(file))

        // Tapping a liker starts the contact details screen with that person's id under contactId.
        file.findViewById<RecyclerView>(R.id.likesListRecyclerView).getChildAt(0).performClick()
        val opened = shadowOf(file).nextStartedActivity
        assertEquals("com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity", opened.component!!.className)
        assertEquals("u-ben", opened.getStringExtra("contactId"))

        file.click(R.id.likesListClose)
        // Closing removes the sheet, so its list view can no longer be found.
        waitUntil { file.findViewById<RecyclerView>(R.id.likesListRecyclerView) == null }
    }

    @Test
    fun toldWhenTheLikesCantBeLoaded() {
        showLikes()
        waitUntil { "The likes could not be loaded." in activity.texts() }
        assertTrue(likers().isEmpty())
    }
}
