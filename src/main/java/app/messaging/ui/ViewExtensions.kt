package app.messaging.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import dimens.DimensionUtils

/** Shown (VISIBLE) or removed from the layout (GONE). */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = visibleOrGone(value)
    }

fun visibleOrGone(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

fun View.setVisibleOrGone(visible: Boolean) {
    this.visible = visible
}

/**
 * Shows the text, or hides the view when there is none. On a view that isn't a TextView (such as
 * an icon next to the text) only the visibility follows the text.
 */
fun View.setTextOrHide(text: String?) {
    if (this is TextView) this.text = text
    visible = !text.isNullOrBlank()
}

/**
 * Shows the view only when the value is there; the text itself comes from the binding, so a
 * label can follow its value.
 */
fun View.bindText(value: String?) {
    visible = !value.isNullOrBlank()
}

/** Padding in dp. */
fun View.applyPadding(left: Int, top: Int, right: Int, bottom: Int) = setPadding(
    DimensionUtils.dpToPx(context, left), DimensionUtils.dpToPx(context, top),
    DimensionUtils.dpToPx(context, right), DimensionUtils.dpToPx(context, bottom)
)

@JvmName("hideKeyboardOf")
fun View.hideKeyboard() = ViewUtils.hideKeyboard(this)

fun hideKeyboard(view: View) = ViewUtils.hideKeyboard(view)

fun screenWidth(context: Context): Int = ViewUtils.screenWidth(context)

@JvmName("screenWidthOf")
fun Context.screenWidth(): Int = ViewUtils.screenWidth(this)

fun View.setOnClick(listener: View.OnClickListener) = setOnClickListener(listener)

fun View.setClickHandler(listener: View.OnClickListener) = setOnClick(listener)

fun onClick(view: View, action: () -> Unit) = view.setOnClick { action() }

fun View.regularTypeface(): Typeface? = ViewUtils.defaultTypeface(this)

/** The widget pages run scripts and talk to the app through a JavaScript bridge. */
@SuppressLint("SetJavaScriptEnabled")
fun configureWebView(webView: WebView) {
    webView.settings.javaScriptEnabled = true
}
