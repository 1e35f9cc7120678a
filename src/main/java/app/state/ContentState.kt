package app.state

/** What a list screen shows; observers rely on this order. */
enum class ContentState { LOADING, EMPTY, FILLED }
