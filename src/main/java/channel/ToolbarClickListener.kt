package channel

import android.view.View
import app.channel.ui.MessagesActivity
import org.jetbrains.anko.AnkoContext

/** The chat toolbar's taps: kind 0 (the back arrow) leaves the chat, kind 1 (the title) opens its details. */
class ToolbarClickListener(private val ui: AnkoContext<MessagesActivity>, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = ui.owner
        if (kind == 0) activity.onBackPressed() else activity.navigator.openChannel(activity.channelId, false)
    }
}
