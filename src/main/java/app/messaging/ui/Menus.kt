/*
 * Adds items to an Android menu, titled by a string resource or by text coloured over its full
 * length.
 */
package app.messaging.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

operator fun Menu.invoke(block: Menu.() -> Unit) = block()

fun addMenuItem(menu: Menu, itemId: Int, @StringRes title: Int) {
    menu.add(Menu.NONE, itemId, Menu.NONE, title)
}

/** An item whose title shows in the colour. */
fun addTintedMenuItem(menu: Menu, itemId: Int, title: CharSequence, @ColorInt color: Int) {
    // The span runs from 0 to the title's length, so every character takes the colour.
    val tinted = SpannableString(title).apply { setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE) }
    menu.add(Menu.NONE, itemId, Menu.NONE, tinted)
}
