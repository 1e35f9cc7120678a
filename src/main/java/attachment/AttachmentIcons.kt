package attachment

import androidx.annotation.DrawableRes
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.model.AttachmentType

/**
 * A simple object to provide icon resources associated to AttachmentTypes.
 */
object AttachmentIcons {

    /**
     * Returns a drawable resource id. isFolder is checked first, so a folder always gets the
     * folder icon, whatever its attachmentType.
     */
    @DrawableRes
    fun fileIconRes(attachmentType: AttachmentType?, isFolder: Boolean = false): Int {
        // A null attachmentType, or any type not listed below, falls back to the generic file
        // icon.
        return when {
            isFolder -> R.drawable.ic_folder
            attachmentType == AttachmentType.PDF -> R.drawable.ic_file_types_pdf
            attachmentType == AttachmentType.TEXT -> R.drawable.ic_file_types_text_file
            attachmentType == AttachmentType.IMAGE -> R.drawable.ic_file_types_image_file
            attachmentType == AttachmentType.VIDEO -> R.drawable.ic_file_types_video_file
            attachmentType == AttachmentType.WORD -> R.drawable.ic_file_types_word
            attachmentType == AttachmentType.POWERPOINT -> R.drawable.ic_file_types_powerpoint
            attachmentType == AttachmentType.EXCEL -> R.drawable.ic_file_types_excel
            attachmentType == AttachmentType.ZIP -> R.drawable.ic_file_types_zip_archive_file
            attachmentType == AttachmentType.RAR -> R.drawable.ic_file_types_rar_archive
            attachmentType == AttachmentType.PAGES -> R.drawable.ic_file_types_pages
            attachmentType == AttachmentType.KEY_NOTE -> R.drawable.ic_file_types_keynote
            attachmentType == AttachmentType.NUMBERS -> R.drawable.ic_file_types_numbers
            attachmentType == AttachmentType.SKETCH -> R.drawable.ic_file_types_sketch
            else -> R.drawable.ic_file_types_generic_file
        }
    }

    /** The icon of a file shown on its own, such as a single-file widget's. */
    @DrawableRes
    @Suppress("UNUSED_PARAMETER")
    fun fileIconResFlagged(attachmentType: AttachmentType, isCrossChannelEssence: Boolean, iconLevel: Int): Int =
        fileIconRes(attachmentType)
}
