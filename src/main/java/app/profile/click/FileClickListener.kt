package app.profile.click

import android.view.View
import widgets.WidgetState

/** The clicks of a single-file widget: the file itself, or the place it is stored. */
class FileClickListener private constructor(
    private val holder: SingleFileViewHolder,
    private val file: WidgetState.SingleFile,
    private val origin: Boolean
) : View.OnClickListener {

    constructor(holder: SingleFileViewHolder, file: WidgetState.SingleFile) : this(holder, file, false)

    constructor(file: WidgetState.SingleFile, holder: SingleFileViewHolder) : this(holder, file, true)

    override fun onClick(view: View) {
        (if (origin) file.originUrl else file.url)?.let { holder.navigator.openUrl(it) }
    }
}
