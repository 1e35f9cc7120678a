package contactdetails

import androidx.lifecycle.ViewModel

/** The model of a contact's details screen, handed to the screen's binding. */
class ContactDetailsViewModel : ViewModel()
