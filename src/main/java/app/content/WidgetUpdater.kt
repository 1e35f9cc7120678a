package app.content

import androidx.lifecycle.MutableLiveData
import errors.ErrorHandler
import widgets.HomepageWidget

/** Runs a change of one widget on the server and keeps the homepage's list in step with the answer. */
class WidgetUpdater(private val widgets: MutableLiveData<List<HomepageWidget>>, private val errorHandler: ErrorHandler) {

    /** The widget after [action], or [fallback] of the widget as it was when the action fails. */
    suspend fun runUpdate(
        widgetId: String,
        action: suspend () -> HomepageWidget,
        fallback: (HomepageWidget) -> HomepageWidget
    ): HomepageWidget {
        val list = widgets.value.orEmpty()
        val widget = try {
            action()
        } catch (e: Exception) {
            errorHandler.handle(e)
            fallback(list.first { it.id == widgetId })
        }
        widgets.value = list.map { if (it.id == widgetId) widget else it }
        return widget
    }
}
