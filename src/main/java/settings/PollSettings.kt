package settings

import com.quaranix.messenger.android.io.persistence.data.WidgetSettings

/** Whether a user may choose more than one answer; null while the poll doesn't say. */
fun WidgetSettings.PollWidgetSettings.isMultipleChoice(): Boolean? = totalVotes?.let { it > 1 }
