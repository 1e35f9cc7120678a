package app.channeldetails

import androidx.lifecycle.ViewModel

/** The model of the action sheet on one channel contact, handed to the sheet's binding. */
class ChannelContactViewModel : ViewModel()
