/*
 * Maps a file name's extension, in any letter case, to an attachment kind, with OTHER for anything
 * unknown.
 */
package attachments

import com.quaranix.messenger.android.io.model.AttachmentType
import com.quaranix.messenger.android.io.model.AttachmentType.*

/** The kind of a file from its name's extension. */
object AttachmentTypeResolver {

    private val byExtension = mapOf(
        "doc" to WORD, "docx" to WORD, "ppt" to POWERPOINT, "pptx" to POWERPOINT, "xls" to EXCEL, "xlsx" to EXCEL,
        "pdf" to PDF, "jpg" to IMAGE, "jpeg" to IMAGE, "png" to IMAGE, "gif" to IMAGE, "mp4" to VIDEO, "mov" to VIDEO,
        "txt" to TEXT, "zip" to ZIP, "rar" to RAR, "pages" to PAGES, "key" to KEY_NOTE, "numbers" to NUMBERS, "sketch" to SKETCH
    )

    // Uses the text after the last dot, so "Report.Final.PDF" gives "pdf" and PDF, while a name
    // without a dot matches nothing and gives OTHER.
    fun resolve(fileName: String): AttachmentType = byExtension[fileName.substringAfterLast('.', "").lowercase()] ?: OTHER

    fun fromFileName(fileName: String) = resolve(fileName)
}
