package contactdetails

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.profile.click.IntentHandler
import app.profile.click.TranslationRepository
import app.livedata.ObservableLiveData
import base.BaseViewModel
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.ProfileRequest
import com.quaranix.messenger.android.io.persistence.data.Contact
import errors.ErrorHandler
import files.FileUploader
import dao.ContactDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MessageAuthor
import kotlin.coroutines.CoroutineContext

/** The contact details screen always shows the contact's header. */
val contactHeaderVisible = true

/**
 * A contact's details: the profile as the device has it (loaded from the server for others), the
 * ways to reach them, and, on the user's own profile, changing its images.
 */
class ContactDetailsViewModel(
    val userId: String,
    val userRepository: UserRepository,
    private val api: CoyoApiInterface,
    private val contactDao: ContactDao,
    private val navigator: Navigator,
    private val intentHandler: IntentHandler,
    private val errorHandler: ErrorHandler,
    private val uploader: FileUploader,
    translations: TranslationRepository
) : BaseViewModel(translations) {

    /** Where the profile loads. */
    val dispatcher: CoroutineContext = Dispatchers.IO

    private val contact: LiveData<Contact?> = contactDao.observeContact(userId)

    val user: LiveData<MessageAuthor> =
        contact.map { MessageAuthor(userId, displayName = it?.displayName, color = it?.color, avatar = it?.avatar) }

    val statusText: LiveData<String> = contact.map { it?.displayName.orEmpty() }

    val headerColor: LiveData<String?> = contact.map { it?.color }

    val isEditing = MutableLiveData(false)
    val pickedPicturePath = MutableLiveData<String?>()
    val pickedAvatarPath = MutableLiveData<String?>()

    /** Setting true saves the picked images. */
    val saveChanges: MutableLiveData<Boolean> = action { save() }

    /** Setting true drops the picked images and ends editing. */
    val discardChanges: MutableLiveData<Boolean> = action {
        pickedPicturePath.value = null
        pickedAvatarPath.value = null
        isEditing.value = false
    }

    /** The outcome of a save, for the user. */
    val updateResult: MutableLiveData<String> = ObservableLiveData()
    val saveFinished: MutableLiveData<Unit> = ObservableLiveData()

    /** The screen is done, e.g. after the chat opened. */
    val navigationEvent: MutableLiveData<Unit> = ObservableLiveData()

    fun canEdit() = userId == userRepository.currentUserId()

    suspend fun loadProfile() {
        try {
            contactDao.insert(api.getUser(userId))
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

    /** Opens the chat with the contact and closes their details; on one's own, tells that there is no chat with oneself. */
    fun openChat() {
        try {
            navigator.startChat(userId, false)
            navigationEvent.value = Unit
        } catch (e: IllegalStateException) {
            updateResult.value = translate(R.string.shared_no_permission_subtitle).value
        }
    }

    fun showProfileImage() {
        contact.value?.avatar?.let { navigator.openUrl(it) }
    }

    fun sendEmail() = contact.value?.email?.let { intentHandler.openLink("mailto:$it", translate(R.string.user_profile_email).value!!) }

    fun callPhone() = contact.value?.phone?.let { intentHandler.openLink("tel:$it", translate(R.string.user_profile_phone).value!!) }

    private fun save() = viewModelScope.launch {
        try {
            val saved = api.updateProfile(userId, ProfileRequest(upload(pickedAvatarPath.value), upload(pickedPicturePath.value)))
            withContext(dispatcher) { contactDao.insert(saved) }
            updateResult.value = translate(R.string.contact_details_saved).value
            isEditing.value = false
        } catch (e: Exception) {
            errorHandler.handle(e)
            updateResult.value = e.message ?: e.toString()
        }
        saveFinished.value = Unit
    }

    /** Uploads the picked image of the uri, if any; answers its address on the server. */
    private suspend fun upload(uri: String?) = uri?.let { uploader.uploadProfileImage(userId, Uri.parse(it)) }

    private fun action(block: () -> Unit) = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value == true) block()
        }
    }
}
