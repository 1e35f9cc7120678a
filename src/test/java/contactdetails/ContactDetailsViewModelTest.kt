package contactdetails

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import app.repository.ChannelsRepository
import com.quaranix.messenger.android.feature.SignedInStandIn
import com.quaranix.messenger.android.feature.awaitValue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The contact details' model as Koin builds it, against the server stand-in (signed in as Anna). */
@RunWith(RobolectricTestRunner::class)
class ContactDetailsViewModelTest {

    @get:Rule
    val standIn = SignedInStandIn()

    private fun viewModel(userId: String) =
        get<ContactDetailsViewModel>(ContactDetailsViewModel::class.java, null) { parametersOf(userId) }
            .also { it.user.observeForever(Observer {}) }

    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun nextChosen(): Intent = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)!!

    @Test
    fun anotherContactLoadsAndIsMailedCalledAndChattedWith() {
        val viewModel = viewModel("u-ben")
        assertFalse(viewModel.canEdit())
        runBlocking { viewModel.loadProfile() }
        assertEquals("Ben Weber", awaitValue { viewModel.user.value?.displayName })

        viewModel.sendEmail()
        assertEquals(Uri.parse("mailto:ben.weber@workspace.example"), nextChosen().data)
        viewModel.callPhone()
        assertEquals(Uri.parse("tel:+49 30 555 0102"), nextChosen().data)

        runBlocking { get<ChannelsRepository>(ChannelsRepository::class.java).syncChannels() }
        viewModel.openChat()
        assertEquals("ch-anna-ben", nextStarted().getStringExtra("channelId"))
        assertEquals(Unit, viewModel.navigationEvent.value)
    }

    @Test
    fun ownProfileSavesThePickedAvatarOnTheServer() {
        val viewModel = viewModel("u-anna")
        assertTrue(viewModel.canEdit())
        viewModel.isEditing.value = true
        viewModel.pickedAvatarPath.value = "/images/anna.png"
        viewModel.saveChanges.value = true

        awaitValue { viewModel.saveFinished.value }
        assertEquals("/images/anna.png", runBlocking { standIn.api.getUser("u-anna") }.avatar)
        assertEquals("/images/anna.png", awaitValue { viewModel.user.value?.avatar })
        assertFalse(viewModel.isEditing.value!!)
    }
}
