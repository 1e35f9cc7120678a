package app.content

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import app.profile.click.TranslationRepository
import app.widgets.WidgetsViewModel
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import errors.ErrorHandler
import widgets.HomepageWidget
import widgets.WidgetState

/** What the homepage screen shows: a spinner, an error, or its content (the widgets, or the empty text). */
sealed class ViewState

object Loading : ViewState()

class Error(val error: Exception) : ViewState()

class Content<T>(val content: T) : ViewState()

internal fun View.hide() {
    visibility = View.GONE
}

internal fun View.show() {
    visibility = View.VISIBLE
}

/** The homepage of the content app, with pull-to-refresh and votes on its polls. */
class ContentAppViewModel(translationRepository: TranslationRepository, api: CoyoApiInterface, errorHandler: ErrorHandler) :
    WidgetsViewModel(translationRepository, api, errorHandler) {

    val viewState = MediatorLiveData<ViewState>()

    /** A reload of a homepage on screen; the first load shows the spinner of [viewState] instead. */
    val refreshing: LiveData<Boolean> = loading.map { it && widgets.value != null }

    val widgetUpdater = WidgetUpdater(widgets, errorHandler)

    private var emptyText: String? = null

    init {
        viewState.addSource(widgets) { viewState.value = Content(if (it.isEmpty()) emptyText ?: it else it) }
    }

    fun refreshContent() {
        if (widgets.value == null) viewState.value = Loading
        loadWidgets()
    }

    fun showEmptyState(text: String) {
        emptyText = text
        if (widgets.value?.isEmpty() == true) viewState.value = Content(text)
    }

    override fun onLoadFailed(e: Exception) {
        super.onLoadFailed(e)
        if (widgets.value == null) viewState.value = Error(e)
    }

    /** Votes for an answer; on a single-choice poll that the user answered, the earlier vote is taken back first. */
    fun selectAnswerAction(widgetId: String, optionId: String, isSelected: Boolean): suspend () -> HomepageWidget = {
        val earlier = (widgets.value?.firstOrNull { it.id == widgetId }?.state as? WidgetState.Loaded)
            ?.answers?.firstOrNull { it.selected == true && it.answerId != null }
        if (isSelected && earlier != null) api.deletePollVote(widgetId, earlier.id, earlier.answerId!!)
        api.votePollAnswer(widgetId, optionId)
    }

    /** A failed vote leaves the widget as it was, so its row drops the tick. */
    fun selectAnswerFallback(): (HomepageWidget) -> HomepageWidget = { it }

    fun deleteAnswerAction(widgetId: String, optionId: String, answerId: String): suspend () -> HomepageWidget =
        { api.deletePollVote(widgetId, optionId, answerId) }

    /** A vote that could not be taken back stays ticked. */
    fun deleteAnswerFallback(): (HomepageWidget) -> HomepageWidget = { it }
}
