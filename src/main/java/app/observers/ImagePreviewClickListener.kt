/*
 * A click listener that opens the file's downloadPath through the details screen's navigator,
 * passing the path as the URL.
 */
package app.observers

import android.view.View
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity
import com.quaranix.messenger.android.io.persistence.data.FileDetails

/** Opens the file's full image. */
class ImagePreviewClickListener(private val activity: FileDetailsActivity, private val details: FileDetails) : View.OnClickListener {

    override fun onClick(v: View) = activity.navigator.openUrl(details.downloadPath)
}
