package app.channel.ui

/** A change of screen that the chat's view model asks its screen for. */
class ScreenTransition
