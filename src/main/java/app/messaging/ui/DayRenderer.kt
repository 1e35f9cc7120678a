package app.messaging.ui

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/** The time column of the channel list: the time for today's messages, the date for older ones. */
class DayRenderer {
    val todayFormat = DayFormat(DateTimeFormat.shortTime())
    val otherFormat = DayFormat(DateTimeFormat.shortDate())

    class DayFormat(private val formatter: DateTimeFormatter) {
        fun format(date: DateTime): CharSequence = formatter.print(date)
    }
}
