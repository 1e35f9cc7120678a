/*
 * Resolves a color resource to a color int for this Context.
 */
package app.common

import android.content.Context
import androidx.annotation.ColorRes
import extensions.resolveColor

fun Context.color(@ColorRes color: Int): Int = resolveColor(color)
