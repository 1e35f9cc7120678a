package model

/** One answer of a poll widget: [count] votes, [selected] by the user, who voted with [answerId]. */
class PollAnswer(
    val widgetId: String,
    val id: String,
    val text: String?,
    val count: Number?,
    val selected: Boolean?,
    val answerId: String?
)
