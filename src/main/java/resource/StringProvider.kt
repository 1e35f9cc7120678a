package resource

/** Texts for non-UI code; onboarding holds it and calls none of it yet. */
class StringProvider
