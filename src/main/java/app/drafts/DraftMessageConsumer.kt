package app.drafts

import com.quaranix.messenger.android.feature.channel.DraftManager
import io.reactivex.functions.Consumer

/** Keeps the composer's text as the channel's draft. */
class DraftMessageConsumer(private val draftManager: DraftManager) : Consumer<String> {
    override fun accept(message: String) = draftManager.saveDraft(message)
}
