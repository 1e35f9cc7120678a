/*
 * Offers dp(context, n) as a top-level shortcut to DimensionUtils.dpToPx.
 */
package app.dimens

import android.content.Context
import dimens.DimensionUtils

fun dp(context: Context, dp: Int): Int = DimensionUtils.dpToPx(context, dp)
