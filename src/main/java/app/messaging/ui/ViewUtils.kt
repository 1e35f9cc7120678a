package app.messaging.ui

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnNextLayout
import com.google.android.material.appbar.AppBarLayout
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * View helpers shared by the screens (Java callers use them as statics).
 */
object ViewUtils {

    /** Hours and minutes in the device's locale. */
    @JvmStatic
    val timeFormatter: DateTimeFormatter = DateTimeFormat.shortTime()

    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visible = visible
    }

    /** VISIBLE for true, GONE for false or null. */
    @JvmStatic
    fun toVisibility(visible: Boolean?): Int = visibleOrGone(visible == true)

    @JvmStatic
    fun setTextOrHide(textView: TextView, text: String?) = textView.setTextOrHide(text)

    @JvmStatic
    fun setClickListener(view: View, listener: (View) -> Unit) = view.setOnClick(View.OnClickListener(listener))

    @JvmStatic
    fun setContentDescription(view: View, description: String?) {
        view.contentDescription = description
    }

    /**
     * Lets a collapsing toolbar collapse with the content's scroll, or pins it when scrollable is
     * false.
     */
    @JvmStatic
    fun setScrollable(view: View, scrollable: Boolean) {
        val params = view.layoutParams as? AppBarLayout.LayoutParams ?: return
        params.scrollFlags = if (scrollable) {
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        } else 0
        view.layoutParams = params
    }

    /** Runs the action on the view once its next layout is done. */
    @JvmStatic
    fun <T : View> runAfterLayout(view: T, action: (T) -> Unit) {
        view.doOnNextLayout { action(view) }
    }

    /** Shows the view, fading it in over the duration in milliseconds. */
    @JvmStatic
    fun showAnimated(view: View, duration: Long) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }

    @JvmStatic
    fun isImageType(contentType: String): Boolean = contentType.startsWith("image/")

    /** The theme's borderless press feedback, as a background resource. */
    @JvmStatic
    fun clickableBackgroundRes(view: View): Int {
        val value = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        return value.resourceId
    }

    /** The font resource, or null in the layout editor, which can't load fonts. */
    @JvmStatic
    fun loadFont(view: View, context: Context, @FontRes font: Int): Typeface? =
        if (view.isInEditMode) null else ResourcesCompat.getFont(context, font)

    @JvmStatic
    fun defaultTypeface(view: View): Typeface? = Typeface.DEFAULT
}
