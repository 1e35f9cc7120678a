/*
 * Frame that inflates the message date-header layout into itself and shows a date string in that
 * layout's text view.
 */
package app.messaging.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.quaranix.blockhouse.engage.android.R

internal class DateHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The text view is looked up on every assignment; if the inflated layout lacked
     * messageDateTextView, the lookup would return null and the assignment would throw.
     */
    var text: String = ""
        set(value) {
            findViewById<TextView>(R.id.messageDateTextView).text = value
            field = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_message_date_header, this, true)
    }
}
