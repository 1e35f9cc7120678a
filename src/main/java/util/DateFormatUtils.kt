package util

import android.content.Context
import android.text.format.DateUtils
import androidx.annotation.ColorRes
import dimens.DimensionUtils
import extensions.resolveColor
import java.text.DateFormat
import java.util.Date

/**
 * Dates (milliseconds since the epoch) as the lists show them, and the size and colour helpers
 * that came with them.
 */
object DateFormatUtils {

    /** The date in the locale's medium form, e.g. "Jan 5, 2024". */
    @JvmStatic
    fun format(date: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(date))

    @JvmStatic
    fun formatDate(date: Long): String = format(date)

    @JvmStatic
    fun isToday(timeMillis: Long): Boolean = DateUtils.isToday(timeMillis)

    @JvmStatic
    fun dpToPx(dp: Int): Int = DimensionUtils.dpToPx(dp)

    @JvmStatic
    fun dpToPxInset(dp: Int): Int = DimensionUtils.dpToPx(dp)

    @JvmStatic
    fun getColorCompat(context: Context, @ColorRes color: Int): Int = context.resolveColor(color)
}

fun dpToPx(context: Context, dp: Int): Int = DimensionUtils.dpToPx(context, dp)
