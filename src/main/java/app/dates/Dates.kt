package app.dates

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.text.DateFormat
import java.util.Date

/** The date (milliseconds since the epoch) in the locale's short form, e.g. "1/5/24". */
fun formatShort(date: Long): String = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(date))

/** The date in the long form of the resources' locale, e.g. "January 5, 2024". */
fun formatLongDate(date: Long, resources: Resources): String =
    DateFormat.getDateInstance(DateFormat.LONG, ConfigurationCompat.getLocales(resources.configuration)[0]).format(Date(date))
