package app.time

import app.messaging.ui.ViewUtils

/** A message's time of day, as its row shows it. */
class TimeRenderer {
    fun render(time: Long): String = ViewUtils.timeFormatter.print(time)
}
