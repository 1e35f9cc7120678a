package settings

/** The user's settings; onboarding holds it and calls none of it yet. */
class SettingsManager
