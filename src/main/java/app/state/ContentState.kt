package app.state

/** What a list shows; the order of the constants is the observers' (EMPTY second, FILLED third). */
enum class ContentState { LOADING, EMPTY, FILLED }
