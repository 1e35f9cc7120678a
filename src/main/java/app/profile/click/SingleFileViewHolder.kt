/*
 * Binds a single-file widget. For a WidgetState.SingleFile it sets click listeners on the card and
 * the origin, and a title that falls back to the file name. The icon and type label are chosen
 * from the type resolved from the file name. An info line joins the type label and an optional
 * date with a dot separator. The hideDate and hideOrigin settings decide which parts appear, and
 * any other state, null included, shows the not-found text and hides the content container.
 */
package app.profile.click

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import app.bindings.SingleFileWidgetBinding
import widgets.HomepageWidget
import widgets.WidgetState
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.bindText
import app.messaging.ui.visible
import attachment.AttachmentIcons
import attachments.AttachmentTypeResolver
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.model.AttachmentType
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import image.ImageLoader
import java.text.SimpleDateFormat
import java.util.Locale
import navigation.UrlNavigator

class SingleFileViewHolder(private val binding: SingleFileWidgetBinding,
                           urlNavigator: UrlNavigator,
                           val navigator: Navigator,
                           intentHandler: IntentHandler,
                           imageLoader: ImageLoader,
                           private val translationsRepository: TranslationRepository) : WidgetViewHolder(binding.root) {

    override fun bindWidget(widget: HomepageWidget, itemIndex: Int) {
        when(val state = widget.state) {
            is WidgetState.SingleFile -> {
                // Settings are cast only in the file branch, so the not-found branch accepts any
                // settings type.
                val settings = widget.settings as WidgetSettings.SingleFileWidgetSettings

                binding.root.setOnClickListener(FileClickListener(this, state))

                binding.title.apply {
                    // Only a null settings title falls back to the file name; an empty one is kept
                    // as the title.
                    this.text = settings.title ?: state.fileName
                }

                // The type comes from the file name alone and drives both the icon and the type
                // label.
                val fileType = AttachmentTypeResolver.fromFileName(state.fileName)
                val iconLevel = 1

                binding.fileIcon.setImageResource(AttachmentIcons.fileIconResFlagged(fileType, isCrossChannelEssence = false, iconLevel))

                // Any type not listed here gets the unknown label.
                val fileTypeString = when (fileType) {
                    AttachmentType.WORD -> R.string.file_type_name_word
                    AttachmentType.POWERPOINT -> R.string.file_type_name_powerpoint
                    AttachmentType.EXCEL -> R.string.file_type_name_excel
                    AttachmentType.PDF -> R.string.file_type_name_pdf
                    AttachmentType.IMAGE -> R.string.file_type_name_image
                    AttachmentType.VIDEO -> R.string.file_type_name_video
                    AttachmentType.TEXT -> R.string.file_type_name_text
                    else -> R.string.file_type_name_unknown
                }

                val infoStrings = mutableListOf<String>()

                // The type label always opens the info line, so the line is never empty.
                infoStrings.add(binding.root.resources.getString(fileTypeString))

                if(settings.hideDate.not()) {
                    // Abbreviated month, 12-hour clock and AM/PM marker in the device's default
                    // locale; a new formatter is built on each bind.
                    infoStrings.add(
                        SimpleDateFormat("MMM dd, yyyy, hh:mm a", Locale.getDefault()).format(state.date))
                }

                if(settings.hideOrigin.not()) {
                    binding.fileOrigin.text = state.origin

                    binding.fileOrigin.bindText(state.origin)

                    binding.fileOrigin.setOnClickListener(FileClickListener(state, this))
                } else {
                    // GONE hides the origin without leaving layout space.
                    binding.fileOrigin.visibility = View.GONE
                }

                // The separator is the dot string with a space on each side. With the date hidden
                // the line is the type label alone with no separator; otherwise it reads type,
                // separator, date. The lambda returns each string unchanged.
                val infoRaw = infoStrings.joinToString(separator = " ${binding.root.resources.getString(R.string.dot)} ") { s ->
                    s
                }

                val text = SpannableString(infoRaw)

                binding.fileInfo.apply {
                    this.text = text

                    // LinkMovementMethod lets clickable spans in the info text respond to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
            else -> {
                // Reached for a null state or any state other than SingleFile.
                binding.setEmptyText(translationsRepository.getTranslation(R.string.widget_single_file_not_found))

                binding.noContactText.visible = true

                binding.contactContainer.visible = false
            }
        }

    }
}
