/*
 * Single centred text row for notification messages in a message list, built with Anko through a
 * delegate context. Assigning text forwards it to the text view, and the view's vertical margins
 * come from two dimension resources.
 */
package app.messaging.ui

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quaranix.blockhouse.engage.android.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dimen
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

internal class NotificationMessageView(context: Context) : _RelativeLayout(context) {

    /**
     * A delegate AnkoContext adds the views built through it to this layout, which is how textView
     * becomes a child.
     */
    val ankoContext: AnkoContext<NotificationMessageView> = AnkoContext.createDelegate(this)

    /**
     * The initial "" does not run the setter, so textView, declared below, is not touched before
     * it exists.
     */
    var text: CharSequence = ""
        set(value) {
            field = value
            textView.text = value
        }

    val textView: TextView = ankoContext.textView {
        id = R.id.notification_message_text_view
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        setTextAppearance(R.style.TextStyle_Engage_Smaller_Subtext)
        // Set after the text appearance, so 12sp replaces the appearance's size; 1.17 scales line
        // spacing with no extra added space.
        textSize = 12f
        typeface = regularTypeface()
        setLineSpacing(0f, 1.17f)
    }.apply {
        layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            val spacing = ankoContext.dimen(R.dimen.margin_date_header_to_message)
            // The message-to-message bottom margin is subtracted from the header spacing: a
            // spacing of 16px and a bottom margin of 4px give a top margin of 12px, while the
            // bottom margin stays 16px.
            topMargin = spacing - ankoContext.dimen(R.dimen.bottom_margin_message_to_message)
            bottomMargin = spacing
        }
    }
}
