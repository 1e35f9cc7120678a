package com.quaranix.messenger.android.di

import app.fileDetails.FileDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The file details screen (a sender's file); its comments sheet is the news one (feedsModule). */
val fileDetailsModule = module {
    viewModel { (senderId: String, fileId: String) -> FileDetailsViewModel(get(), get(), get(), senderId, fileId) }
}
