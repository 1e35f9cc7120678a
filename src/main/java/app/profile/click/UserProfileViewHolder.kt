/*
 * Binds a user-profile widget. A WidgetState.UserProfile fills the data-bound layout: the profile
 * goes to the binding, and email, phone and department each go to both a value view and a label
 * view. The contact detail block follows the settings flag and the external-member badge follows
 * the profile. Three ProfileClickListener instances on root, email and phone differ only in their
 * action index, and the avatar URLs go to the image loader. Any other state shows the not-found
 * text and hides the contact container.
 */
package app.profile.click

import app.channeldetails.LinkMessageClickedHandler
import app.bindings.UserProfileWidgetBinding
import widgets.HomepageWidget
import widgets.WidgetState
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.bindText
import app.messaging.ui.setOnClick
import app.messaging.ui.visible
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import image.ImageLoader
import navigation.UrlNavigator

class UserProfileViewHolder(@JvmField val binding: UserProfileWidgetBinding,
                            private val urlNavigator: UrlNavigator,
                            @JvmField val navigator: Navigator,
                            @JvmField val intentHandler: IntentHandler,
                            private val imageLoader: ImageLoader,
                            private val translationsRepository: TranslationRepository) : WidgetViewHolder(binding.root),
    LinkMessageClickedHandler {

    override fun bindWidget(widget: HomepageWidget, itemIndex: Int) {
        // The cast runs before the state check, so even the not-found branch needs
        // UserProfileWidgetSettings.
        val settings = widget.settings as WidgetSettings.UserProfileWidgetSettings
        when (val profile = widget.state) {
            is WidgetState.UserProfile -> {
                // The layout's data-binding expressions read the profile from here.
                binding.user = profile
                // Both visibilities are set in each branch, so a recycled holder that last showed
                // the empty state shows content again.
                binding.noContactText.visible = false
                binding.contactContainer.visible = true

                binding.contactDetail.visible = settings.showContactDetail

                binding.email.bindText(profile.email)
                binding.emailLabel.bindText(profile.email)

                binding.phone.bindText(profile.phone)
                binding.phoneLabel.bindText(profile.phone)

                binding.department.bindText(profile.department)
                binding.departmentLabel.bindText(profile.department)

                binding.externalWorkspaceMember.visible = profile.externalWorkspaceMember

                // The last argument selects the action: root, e-mail or phone click
                binding.root.setOnClick(ProfileClickListener(profile, this, 0))

                binding.email.setOnClick(ProfileClickListener(profile, this, 1))

                binding.phone.setOnClick(ProfileClickListener(profile, this, 2))

                // All three avatar URLs go to the loader together with the avatar image view and
                // the initials view.
                imageLoader.loadProfileAvatar(profile.avatarUrl, profile.avatarMedium, profile.avatarLarge, binding.avatar.avatarImage, binding.avatar.avatarInitials)
            } else -> {
            // Reached for a null state or any state other than UserProfile.
            binding.setEmptyText(translationsRepository.getTranslation(R.string.widget_user_profile_not_found))

            binding.noContactText.visible = true

            binding.contactContainer.visible = false
        }
        }

    }

    /**
     * Link clicks go to the URL navigator unchanged.
     */
    override fun onLinkClicked(url: String) {
        urlNavigator.openUrl(url)
    }
}
