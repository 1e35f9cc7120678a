/*
 * Links the recycler-view selection library to the channel list by keying each row with its
 * channel id, taken from the ChannelsAdapter's current list. The touch lookup finds the row under
 * an event and asks a new key provider for that row's key, so both classes need that adapter on
 * the RecyclerView.
 */
package app.channellist

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.feature.home.channellist.ChannelsAdapter

/** The channel list's selection keys are the channel ids of its rows. */
class ChannelKeyProvider(private val recyclerView: RecyclerView) : ItemKeyProvider<String>() {

    private val channels get() = (recyclerView.adapter as ChannelsAdapter).currentList

    override fun getKey(position: Int): String? = channels?.getOrNull(position)?.id

    /**
     * A null list and a key with no matching row both give -1, which is NO_POSITION.
     */
    override fun getPosition(key: String): Int = channels?.indexOfFirst { it?.id == key } ?: RecyclerView.NO_POSITION
}

/** The channel row under a touch. */
class ChannelItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {

    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        val position = recyclerView.findChildViewUnder(e.x, e.y)?.let(recyclerView::getChildAdapterPosition)
            ?: return null
        return object : ItemDetails<String>() {
            override fun getPosition() = position
            override fun getSelectionKey() = ChannelKeyProvider(recyclerView).getKey(position)
        }
    }
}
