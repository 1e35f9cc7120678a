package com.quaranix.messenger.android.di

import app.fileDetails.FileDetailsViewModel
import com.quaranix.messenger.android.feature.home.news.CommentsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The file details screen (a sender's file) and its comments sheet. */
val fileDetailsModule = module {
    viewModel { (senderId: String, fileId: String) -> FileDetailsViewModel(get(), get(), get(), senderId, fileId) }
    viewModel { CommentsViewModel(get(), get()) }
}
