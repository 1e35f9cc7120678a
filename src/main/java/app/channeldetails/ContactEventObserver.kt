package app.channeldetails

import androidx.lifecycle.Observer
import base.BaseActivity
import errors.ErrorHandler

/** Observes the member actions for the screen that hosts their sheet: shows a failure there. */
class ContactEventObserver(private val activity: BaseActivity) : Observer<Throwable> {
    override fun onChanged(error: Throwable) = ErrorHandler(activity).handleError(error)
}
