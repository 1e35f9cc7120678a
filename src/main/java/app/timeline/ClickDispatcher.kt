package app.timeline

import android.net.Uri
import android.view.View
import app.bindings.FragmentOnBoardingChangePasswordBinding
import app.profile.click.ButtonWidgetViewHolder
import app.profile.click.ImageWidgetViewHolder
import app.profile.click.VideoViewHolder
import app.widgets.teaser.TeaserSlideViewHolder
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.onboard.OnboardingActivity
import com.quaranix.messenger.android.io.network.exceptions.BadRequestException
import com.quaranix.messenger.android.io.persistence.data.TeaserSlide
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import interactor.LoginInteractor
import kotlinx.coroutines.launch
import likes.LikeItem
import likes.LikeItemViewHolder
import model.MessageAuthor
import onboard.ChangePasswordFragment
import org.koin.java.KoinJavaComponent.get
import timeline.Sender

/** Click listeners of several screens: each constructor is one of them, run by [onClick]. */
class ClickDispatcher private constructor(private val owner: Any, private val captured: Any) : View.OnClickListener {

    /** The forced password change's button. */
    constructor(fragment: ChangePasswordFragment, binding: FragmentOnBoardingChangePasswordBinding) : this(fragment as Any, binding)

    /** An image widget opens its link. */
    constructor(holder: ImageWidgetViewHolder, settings: WidgetSettings.ImageWidgetSettings) : this(holder as Any, settings)

    /** A video widget plays its video. */
    constructor(settings: WidgetSettings.VideoWidgetSettings, holder: VideoViewHolder) : this(holder, settings)

    /** A button widget opens its target. */
    constructor(settings: WidgetSettings.ButtonWidgetSettings, holder: ButtonWidgetViewHolder) : this(holder, settings)

    /** A teaser slide opens its link. */
    constructor(slide: TeaserSlide, holder: TeaserSlideViewHolder) : this(holder, slide)
    /** A liker who is a user: opens them. */
    constructor(holder: LikeItemViewHolder, user: MessageAuthor) : this(holder as Any, user)

    /** Any other liker: opens them as the sender they are. */
    constructor(holder: LikeItemViewHolder, item: LikeItem) : this(holder as Any, item)

    override fun onClick(view: View) {
        when (owner) {
            is ChangePasswordFragment -> changePassword(owner, captured as FragmentOnBoardingChangePasswordBinding)
            is ImageWidgetViewHolder -> (captured as WidgetSettings.ImageWidgetSettings).link?.let { owner.urlNavigator.openUrl(it) }
            is VideoViewHolder -> (captured as WidgetSettings.VideoWidgetSettings).url?.let { owner.navigator.openUrl(it) }
            is ButtonWidgetViewHolder -> (captured as WidgetSettings.ButtonWidgetSettings).url?.let { openButtonTarget(owner, it) }
            is TeaserSlideViewHolder -> (captured as TeaserSlide).link?.let { owner.urlNavigator.openUrl(it) }
            is LikeItemViewHolder -> owner.onClickSender.onSenderSelected(when (captured) {
                is MessageAuthor -> Sender(captured.id, displayName = captured.displayName, typeName = "user", avatarUrl = captured.avatar)
                else -> (captured as LikeItem).like.let {
                    Sender(it.author.id, displayName = it.displayName, typeName = it.type, avatarUrl = it.author.avatar, firstName = it.firstName, lastName = it.lastName)
                }
            })
        }
    }

    /** A target on the workspace's own domain opens as a page of the server the app talks to. */
    private fun openButtonTarget(holder: ButtonWidgetViewHolder, url: String) =
        holder.urlNavigator.openUrl(if (Uri.parse(url).host == holder.domain) url.substringAfter(holder.domain) else url)

    /** Checks that all fields are filled and the new password is repeated right, then asks the server to change it. */
    private fun changePassword(fragment: ChangePasswordFragment, binding: FragmentOnBoardingChangePasswordBinding) {
        val fields = listOf(binding.oldPasswordInput, binding.newPasswordInput, binding.confirmPasswordInput)
        fields.firstOrNull { it.text.isEmpty() }?.let {
            it.error = fragment.getString(R.string.auth_change_password_empty_error)
            return
        }
        val newPassword = binding.newPasswordInput.text.toString()
        if (newPassword != binding.confirmPasswordInput.text.toString()) {
            binding.confirmPasswordInput.error = fragment.getString(R.string.auth_change_password_mismatch_error)
            return
        }
        fragment.launch {
            try {
                get<LoginInteractor>(LoginInteractor::class.java).changePassword(binding.oldPasswordInput.text.toString(), newPassword)
                (fragment.requireActivity() as OnboardingActivity).finishOnboarding()
            } catch (e: BadRequestException) {
                binding.oldPasswordInput.error = fragment.getString(R.string.auth_change_password_wrong_error)
            } catch (e: Exception) {
                if (!binding.viewModel.handleError(e)) fragment.showNonBlockingError(e.message ?: e.toString())
            }
        }
    }
}
