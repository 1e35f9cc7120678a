/*
 * Binds the timeline's create-item row: each bind observes the user LiveData with one
 * LiveDataObserver tied to this holder, using the view's context as lifecycle owner, and sends
 * taps on the two attachment buttons to the file and image picker handlers given to the
 * constructor.
 */
package app.timeline

import adapter.BaseViewHolder
import adapter.ListItem
import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.observers.LiveDataObserver
import com.quaranix.blockhouse.engage.android.R
import image.ImageLoader
import model.MessageAuthor

class TimelineCreateItemViewHolder(
    view: View,
    val imageLoader: ImageLoader,
    private val user: LiveData<MessageAuthor?>,
    private val onClickFilePicker: TimelineOpenFilePickerHandler,
    private val onClickImagePicker: TimelineOpenImagePickerHandler
) : BaseViewHolder(view) {

    /** One observer for every bind: observing again with it adds none. */
    private val userObserver = LiveDataObserver(this)

    override fun bind(item: ListItem?) {
        // The `as` cast throws ClassCastException unless the view was inflated with a context that
        // is itself a LifecycleOwner, such as an activity.
        user.observe(itemView.context as LifecycleOwner, userObserver)
        itemView.findViewById<ImageButton>(R.id.fileAttachmentButton).setOnClickListener {
            onClickFilePicker.onOpenFilePickerClicked()
        }
        itemView.findViewById<ImageButton>(R.id.imageAttachmentButton).setOnClickListener {
            onClickImagePicker.onOpenImagePickerClicked()
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
