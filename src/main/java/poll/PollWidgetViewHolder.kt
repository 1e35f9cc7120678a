/*
 * Binds one poll widget on the homepage: the header texts and badges come from the widget's
 * PollWidgetSettings, and the answer rows come from a new PollAnswerAdapter built only when the
 * widget state is Loaded. Vote changes go from the answer rows to onPollVoteUpdateListener
 * together with the position passed to bind, and link clicks go to urlNavigator.
 */
package poll

import androidx.recyclerview.widget.RecyclerView
import app.channeldetails.LinkMessageClickedHandler
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import com.quaranix.messenger.android.ui.recyclerview.NonScrollingLinearLayoutManager
import app.bindings.PollWidgetBinding
import app.homepage.widget.WidgetViewHolder
import image.ImageLoader
import io.noties.markwon.Markwon
import navigation.UrlNavigator
import settings.isMultipleChoice
import app.profile.click.TranslationRepository
import app.messaging.ui.ViewUtils
import widgets.HomepageWidget
import widgets.WidgetState

class PollWidgetViewHolder(
    private val binding: PollWidgetBinding,
    markwon: Markwon,
    private val urlNavigator: UrlNavigator,
    imageLoader: ImageLoader,
    private val linkMessageClickedHandler: LinkMessageClickedHandler,
    private val spacingItemDecoration: RecyclerView.ItemDecoration,
    navigator: Navigator,
    private val translationsRepository: TranslationRepository,
    private val onPollVoteUpdateListener: PollVoteUpdateListener
) : WidgetViewHolder(binding.root),
    LinkMessageClickedHandler {

    override fun bind(widget: HomepageWidget, position: Int) {

        // The cast throws for any other settings type, so this holder must only be bound to poll
        // widgets.
        val pollSettings = widget.settings as WidgetSettings.PollWidgetSettings

        binding.titleText.text = pollSettings.title
        binding.descriptionText.text = pollSettings.description

        ViewUtils.setTextOrHide(binding.titleText, pollSettings.title)
        ViewUtils.setTextOrHide(binding.descriptionText, pollSettings.description)

        // Both badges show only for an explicit true, so a null pollClosed or anonymous hides
        // them.
        ViewUtils.setVisible(binding.pollClosedText, pollSettings.pollClosed == true)
        ViewUtils.setVisible(binding.anonymousText, pollSettings.anonymous == true)

        // The total-vote badge is visible only for multiple-choice polls, but its text is
        // formatted from totalVotes on every bind.
        ViewUtils.setVisible(binding.maxVotesText, pollSettings.isMultipleChoice() == true)
        binding.maxVotesText.text = binding.root.resources.getString(
            R.string.widget_poll_badge_votes,
            pollSettings.totalVotes
        )

        // Outside the Loaded state the answer list is emptied, so no answers of a poll bound
        // before stay on screen.
        if (widget.state is WidgetState.Loaded) {
            binding.root.findViewById<RecyclerView>(R.id.answers).apply {
                layoutManager = NonScrollingLinearLayoutManager(binding.root.context)
                // Removing the decoration before adding it keeps one copy across rebinds, since
                // each add would otherwise apply the spacing again.
                removeItemDecoration(spacingItemDecoration)
                addItemDecoration(spacingItemDecoration)
                // The adapter is rebuilt on each bind from the Loaded state's maxVotes, answers
                // and voted flag, and the bind position becomes widgetPosition so vote updates
                // name this widget.
                adapter = PollAnswerAdapter(
                    maxVotes = widget.state.maxVotes,
                    answers = widget.state.answers,
                    onPollVoteUpdateListener = onPollVoteUpdateListener,
                    pollClosed = pollSettings.pollClosed,
                    voted = widget.state.voted,
                    showVotes = pollSettings.showVotes,
                    multipleChoice = pollSettings.isMultipleChoice(),
                    widgetPosition = position
                )
            }
        } else {
            binding.root.findViewById<RecyclerView>(R.id.answers).adapter = null
        }
    }

    override fun onLinkClicked(url: String) {
        urlNavigator.navigate(url)
    }
}
