package likes

import adapter.ListItem
import androidx.annotation.StringRes
import com.quaranix.messenger.android.io.model.receive.LikeResponse

/** A row of the likes sheet. */
data class LikeItem(val like: LikeResponse) : ListItem

/** Where loading the likes is. */
enum class State { READY_PAGE, FAILED }

/** The likes loaded so far, or why they could not be (a string and the value it shows, if any). */
data class ItemsState(
    val state: State,
    val items: List<LikeItem> = emptyList(),
    @StringRes val errorResources: Int? = null,
    val errorSubVal: Any? = null
)
