package dimens

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Converts dp to pixels.
 */
object DimensionUtils {

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dpToPx(context.resources.displayMetrics, dp)

    /** With the display's metrics, for callers that have no context. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(Resources.getSystem().displayMetrics, dp)

    private fun dpToPx(metrics: DisplayMetrics, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).roundToInt()
}
