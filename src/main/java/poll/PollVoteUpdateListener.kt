package poll

/** Receives a user's vote on a poll widget's answer, and the taking back of one. */
interface PollVoteUpdateListener {

    /** [isSelected]: the user replaces an earlier answer of a single-choice poll. */
    fun updateSelectedAnswer(widgetId: String, optionId: String, optionPosition: Int, isSelected: Boolean)

    fun deleteSelectedAnswer(widgetId: String, optionId: String, answerId: String, optionPosition: Int)
}
