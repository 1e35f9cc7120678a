package app.home.feeds

/** The feeds' state shared with the screen that hosts them; the feeds read nothing from it yet. */
class FeedsViewModel
