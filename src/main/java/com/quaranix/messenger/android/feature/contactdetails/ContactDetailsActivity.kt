/*
 * Shows a contact's profile and feed, and lets the user edit a profile the view model says can be
 * edited. The view model is keyed by the contact id extra and bound to the data-binding layout.
 * Its LiveData drives most state: isEditing switches the picture, avatar and save buttons against
 * the edit menu item; saveChanges and discardChanges are written by the save button, the menu and
 * Back; and picked image URIs arrive through onActivityResult. The edit item is looked up again in
 * each onPrepareOptionsMenu, and its visibility combines canEdit(), the profile-tab flag from
 * onTabSelected and the editing state. A FeedFragment in contactFeedContainer holds the feed and
 * any open news item, and the collapsing toolbar is hidden while a news item is open.
 */
package com.quaranix.messenger.android.feature.contactdetails

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.apps.AppKeyName
import com.quaranix.messenger.android.feature.apps.AppType
import com.hoc081098.viewbindingdelegate.viewBinding
import contactdetails.ContactDetailsViewModel
import contactdetails.contactHeaderVisible
import app.bindings.ActivityContactDetailsBinding
import feeds.FeedFragment
import app.home.feeds.FeedTabSelectionListener
import feeds.NewsItemListener
import kotlinx.coroutines.launch
import app.livedata.observeOnce
import news.NewsItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import model.MessageAuthor
import app.messaging.ui.ViewUtils
import util.dpToPx
import java.net.URI

class ContactDetailsActivity : BaseActivity(R.layout.activity_contact_details), NewsItemListener,
    FeedTabSelectionListener {

    /**
     * The extra is read lazily, when the view model is first requested.
     */
    private val viewModel: ContactDetailsViewModel by viewModel { parametersOf(intent.getStringExtra(EXTRA_CONTACT_ID)) }

    private val binding by viewBinding(ActivityContactDetailsBinding::bind)

    /**
     * An injected URI. A non-blank value starts the screen in editing mode.
     */
    private val sharedAvatar: URI by inject()

    /**
     * Starts as MessageAuthor.EMPTY and is replaced by each value of viewModel.user.
     */
    private var contact: MessageAuthor = MessageAuthor.EMPTY

    private var detailsFragment: FeedFragment? = null

    private val headerVisible = contactHeaderVisible

    /**
     * This is null until onPrepareOptionsMenu first runs, so visibility changes made before then
     * are lost. That method applies the rule again each time it runs.
     */
    private var editMenuItem: MenuItem? = null

    /**
     * Set by onTabSelected. onPrepareOptionsMenu and saveFinished show the edit item only when
     * this is true and canEdit() holds.
     */
    private var userProfileVisible: Boolean = false

    private var defaultInsetPadding: Int = 0

    /**
     * The toolbar's top padding is set from the first insets received only; later inset dispatches
     * leave it unchanged.
     */
    private var insetsApplied: Boolean = false

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(viewModel) {
            // If the contact id equals the current user's id or name, loadProfile is skipped. The
            // return leaves only the with block, so the rest of onCreate still runs; any other id
            // loads the profile on the view model's dispatcher.
            if (userId == userRepository.currentUserId() || userId == userRepository.currentUserName()) {
                return@with
            }

            launch(dispatcher) {
                loadProfile()
            }
        }

        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // 24 dp converted to pixels, added below the top system inset on the toolbar.
        defaultInsetPadding = dpToPx(this, 24)

        binding.toolbar.setOnApplyWindowInsetsListener { _, insets ->
            if (!insetsApplied) {
                binding.toolbar.updatePadding(top = insets.systemWindowInsetTop + defaultInsetPadding)
                insetsApplied = true
            }
            insets
        }
        // These listeners return the insets untouched. This replaces the views' own inset
        // handling, so they add no system-window padding.
        binding.appBarLayout.setOnApplyWindowInsetsListener { _, insets -> insets }
        binding.collapsingToolbar.setOnApplyWindowInsetsListener { _, insets -> insets }
        binding.contentLayout.setOnApplyWindowInsetsListener { _, insets -> insets }

        // The toolbar carries the options menu (the edit item); its header shows the title.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbarHeader.title.textSize = 30f
        binding.toolbarHeader.backButton.setOnClickListener { onBackPressed() }
        binding.profileImage.setOnClickListener { viewModel.showProfileImage() }
        binding.emailButton.setOnClickListener { viewModel.sendEmail() }
        binding.phoneButton.setOnClickListener { viewModel.callPhone() }
        binding.chatButton.setOnClickListener { viewModel.openChat() }
        binding.pictureButton.setOnClickListener {
            startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                PICK_USER_PROFILE_PICTURE_REQUEST_CODE
            )
        }
        // A FeedFragment already in the container, as after recreation, is reused. A new one is
        // created and added only when none is found, so fragments don't stack up.
        detailsFragment = supportFragmentManager.findFragmentById(R.id.contactFeedContainer) as FeedFragment?
            ?: FeedFragment.newInstance(viewModel.userId)
                .also { supportFragmentManager.beginTransaction().add(R.id.contactFeedContainer, it).commit() }
        // The profile is the screen's one tab, selected as it shows.
        selectApp(AppType.USER_PROFILE)
        binding.avatarButton.setOnClickListener {
            startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                PICK_USER_PROFILE_CHOOSE_AVATAR_REQUEST_CODE
            )
        }

        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the edit item's
        // visibility is worked out once the user is known.
        viewModel.user.observeOnce {
            invalidateOptionsMenu()
        }
        viewModel.updateResult.observe(this) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        // Any navigation event finishes the activity, whatever value it carries.
        viewModel.navigationEvent.observe(this) {
            finish()
        }
        viewModel.user.observe(this) { author ->
            contact = author
        }
        viewModel.statusText.observe(this) { text ->
            binding.toolbarHeader.title.text = text
        }

        binding.saveButton.setOnClickListener {
            // Writing true to saveChanges is the save request. The menu item sets the same flag
            // while editing.
            viewModel.saveChanges.value = true
        }

        viewModel.pickedPicturePath.observe(this) {
            invalidateOptionsMenu()
        }

        viewModel.pickedAvatarPath.observe(this) {
            invalidateOptionsMenu()
        }

        viewModel.saveFinished.observe(this) {
            editMenuItem?.isVisible = userProfileVisible && viewModel.canEdit()
        }

        // This value is set before the isEditing observer is added. LiveData still delivers the
        // current true value to that observer once it becomes active.
        if (sharedAvatar.toString().isNotBlank()) {
            viewModel.isEditing.value = true
        }
        viewModel.isEditing.observe(this) {
            // The picture, avatar and save buttons show only while one's own profile is edited.
            listOf(binding.pictureButton, binding.avatarButton, binding.saveButton).forEach { button ->
                button.isVisible = it == true && viewModel.canEdit()
            }
            // Editing hides the edit item. Otherwise the item follows canEdit() alone.
            if (it == true) {
                editMenuItem?.isVisible = false
            } else {
                editMenuItem?.isVisible = viewModel.canEdit()
            }
        }
    }

    override fun onBackPressed() {
        // While editing, Back requests a discard instead of leaving. The screen closes on a later
        // Back only once isEditing is no longer true.
        if (viewModel.isEditing.value == true) {
            viewModel.discardChanges.value = true
        } else {
            super.onBackPressed()
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // no-op
    }

    override fun onTabSelected(appKeyName: AppKeyName) {
        // Only the "user_profile" key counts as the profile tab. Any other key hides the edit item
        // and clears the flag.
        if (appKeyName.key == "user_profile") {
            editMenuItem?.isVisible = viewModel.canEdit()
            userProfileVisible = true
        } else {
            editMenuItem?.isVisible = false
            userProfileVisible = false
        }
    }

    override fun onNewsItemOpened(newsItem: NewsItem) {
        detailsFragment?.showNewsItem(newsItem)

        binding.collapsingToolbar.apply {
            visibility = View.GONE
            ViewUtils.setScrollable(this, false)
        }
    }

    override fun onNewsItemClosed() {
        detailsFragment?.hideNewsItem()

        binding.collapsingToolbar.apply {
            visibility = View.VISIBLE
            ViewUtils.setScrollable(this, true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_contact_edit, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The item is fetched again each time because invalidateOptionsMenu rebuilds the menu,
        // which would leave an earlier reference stale.
        editMenuItem = menu?.findItem(R.id.menuContactEditSave)

        // A color resource id is passed here, not a color value; observeStatusBarColor resolves
        // it.
        observeStatusBarColor(R.color.white)
        editMenuItem?.isVisible = userProfileVisible && viewModel.canEdit()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuContactEditSave) {
            // The same item first enters editing and then, while editing, requests a save.
            if (viewModel.isEditing.value == true) {
                viewModel.saveChanges.value = true
            } else {
                viewModel.isEditing.value = true
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and results without a data URI are ignored. A picked image switches to
        // editing and stores its URI, whose file the save uploads.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PICK_USER_PROFILE_PICTURE_REQUEST_CODE -> data?.data?.toString()?.let {
                    viewModel.isEditing.value = true
                    viewModel.pickedPicturePath.value = it
                }

                PICK_USER_PROFILE_CHOOSE_AVATAR_REQUEST_CODE -> data?.data?.toString()?.let {
                    viewModel.isEditing.value = true
                    viewModel.pickedAvatarPath.value = it
                }
            }
        }
    }

    /**
     * Registers a headerColor observer. Each time headerColor emits, it sets the status bar to the
     * given color resource; the emitted value itself is not used. Every call adds another
     * observer, and an IndexOutOfBoundsException raised inside the try is ignored.
     */
    fun observeStatusBarColor(color: Int) {
        try {
            viewModel.headerColor.observe(this) {
                window.statusBarColor = ContextCompat.getColor(this, color)
            }
        } catch (e: IndexOutOfBoundsException) {
            // ignored
        }
    }

    companion object {
        /** Intent extra: the id of the contact to show. */
        const val EXTRA_CONTACT_ID = "contactId"

        private const val PICK_USER_PROFILE_PICTURE_REQUEST_CODE = 101
        private const val PICK_USER_PROFILE_CHOOSE_AVATAR_REQUEST_CODE = 102
    }
}
