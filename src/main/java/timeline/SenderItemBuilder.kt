package timeline

import com.quaranix.messenger.android.io.model.receive.SenderItemResponse

/** What a timeline header shows: the sender and the name to show for it. */
data class SenderItemBuilder(val sender: SenderItemResponse? = null, val senderName: String? = null)
