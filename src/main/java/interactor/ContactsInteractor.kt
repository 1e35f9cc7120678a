package interactor

/** The colleagues' data for onboarding; onboarding holds it and calls none of it yet. */
class ContactsInteractor
