package poll

import android.widget.CompoundButton
import model.PollAnswer

/**
 * Turns a tick on an answer into a vote and an untick into taking the vote back. The widget's
 * position goes in as optionPosition: it is the row the host replaces with the updated widget.
 */
class PollAnswerCheckedListener(
    private val listener: PollVoteUpdateListener,
    private val answer: PollAnswer,
    private val widgetPosition: Int,
    private val multipleChoice: Boolean?,
    private val voted: Boolean
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            listener.updateSelectedAnswer(answer.widgetId, answer.id, widgetPosition, voted && multipleChoice == false)
        } else {
            answer.answerId?.let { listener.deleteSelectedAnswer(answer.widgetId, answer.id, it, widgetPosition) }
        }
    }
}
