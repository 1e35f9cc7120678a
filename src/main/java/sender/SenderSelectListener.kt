package sender

import timeline.Sender

/** Told when the user picks a sender, e.g. a liker. */
interface SenderSelectListener {
    fun onSenderSelected(sender: Sender)
}
