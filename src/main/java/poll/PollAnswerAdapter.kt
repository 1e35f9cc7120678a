/*
 * Renders each answer of one poll as a row with its text, vote count, progress bar and checkbox,
 * and reports checkbox changes through the vote listener. The adapter holds the answer list and
 * the poll-wide flags, and onBindViewHolder passes the answer at a position plus those flags to
 * AnswerViewHolder.bind, which derives all row state from them. Each bind resets text, bar,
 * colours and listener, so a recycled row keeps nothing from its previous answer.
 */
package poll

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import app.bindings.PollAnswerBinding
import model.PollAnswer
import styling.ViewTintUtils
import app.messaging.ui.ViewUtils

/**
 * maxVotes scales the bar only when showVotes is true, and widgetPosition is passed to each
 * checked listener to identify the owning widget.
 */
class PollAnswerAdapter(
    private val maxVotes: Int,
    private val answers: List<PollAnswer>,
    private val onPollVoteUpdateListener: PollVoteUpdateListener,
    private val pollClosed: Boolean?,
    private val voted: Boolean,
    private val showVotes: Boolean?,
    private val multipleChoice: Boolean?,
    private val widgetPosition: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AnswerViewHolder(
            PollAnswerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = answers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates AnswerViewHolder, whatever
        // the view type.
        val viewHolder = holder as AnswerViewHolder
        val answer = answers[position]
        viewHolder.bind(
            answer,
            maxVotes,
            onPollVoteUpdateListener,
            pollClosed,
            voted,
            showVotes,
            multipleChoice,
            widgetPosition
        )
    }

    class AnswerViewHolder(private val binding: PollAnswerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: PollAnswer,
            maxVotes: Int,
            onPollVoteUpdateListener: PollVoteUpdateListener,
            pollClosed: Boolean?,
            pollVoted: Boolean,
            showVotes: Boolean?,
            multipleChoice: Boolean?,
            widgetPosition: Int
        ) = with(binding) {

            // Locked when the poll is closed, or after voting for answers left unselected unless the poll is single-choice
            val disableVotes = pollClosed == true || multipleChoice != false && item.selected == false && pollVoted

            answerText.text = item.text
            // The count is narrowed with toInt, and a null count shows as 0.
            votes.text = (item.count?.toInt() ?: 0).toString()

            ViewUtils.setVisible(votes, showVotes == true)

            // The max of 100 pairs with the 100/0 marker values below, so hidden counts never leak
            // into the bar width. It is set first, as the bar clamps the progress to its max.
            progressBar.max = when (showVotes) {
                // With votes shown, an answer with 3 votes against a maxVotes of 8 fills three
                // eighths of the bar.
                true -> maxVotes
                else -> 100
            }

            progressBar.progress = when {
                showVotes == true -> item.count?.toInt() ?: 0
                // With votes hidden, a selected answer fills the bar, and any other answer,
                // including one whose selected is null, shows an empty bar.
                item.selected == true -> 100
                else -> 0
            }

            // Both branches set both the tint and the background, so a recycled row never keeps
            // the locked or open look of the answer it showed before.
            if (disableVotes) {
                progressBar.progressTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.n15))
                ViewTintUtils.setBackground(
                    root,
                    ContextCompat.getDrawable(root.context, R.drawable.bordered_background)
                )
            } else {
                progressBar.progressTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.b75))
                ViewTintUtils.setBackground(
                    root,
                    ContextCompat.getDrawable(root.context, R.drawable.bordered_background_blue_75)
                )
            }

            // A null multipleChoice gets the round checkbox here, while disableVotes above treats
            // null like multiple choice.
            val checkboxDrawable = if (multipleChoice == true) {
                ContextCompat.getDrawable(root.context, R.drawable.checkbox_square)
            } else {
                ContextCompat.getDrawable(root.context, R.drawable.checkbox_round)
            }
            checkBox.buttonDrawable = checkboxDrawable

            // A locked checkbox can't be toggled, but isChecked still shows the stored selection.
            checkBox.isEnabled = disableVotes.not()
            checkBox.isChecked = item.selected == true

            // The new listener replaces the one from any earlier bind, tying changes to this item,
            // widget position, choice mode and voted flag.
            checkBox.setOnCheckedChangeListener(
                PollAnswerCheckedListener(
                    onPollVoteUpdateListener,
                    item,
                    widgetPosition,
                    multipleChoice,
                    pollVoted
                )
            )
        }
    }
}
