package extensions

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun Context.resolveColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

fun TextView.setTextRes(@StringRes text: Int) = setText(text)
