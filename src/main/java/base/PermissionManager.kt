package base

/** The app's runtime permissions; onboarding holds it and calls none of it yet. */
class PermissionManager
