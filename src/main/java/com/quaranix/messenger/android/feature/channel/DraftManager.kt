package com.quaranix.messenger.android.feature.channel

import androidx.core.widget.doAfterTextChanged
import app.channel.ui.ChatPartnerView
import app.channel.ui.InputViews
import app.channel.ui.ToolbarViews
import app.model.Draft
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** A chat's unsent text: a saved draft goes back into the composer, and the composer's edits are saved as the draft. */
class DraftManager(val host: ToolbarViews) {

    var messageChangedDisposable: Disposable? = null

    val messageChangedTrigger: Observable<String> = Observable.create { emitter ->
        host.composer().getInput().doAfterTextChanged { emitter.onNext(it.toString()) }
    }

    var draft: Draft? = null
        private set

    fun saveDraft(message: String) {
        draft = Draft(message)
    }
}

fun ToolbarViews.composer() = inputViews()

fun InputViews.getInput() = messageInputView

fun ChatPartnerView.setMessage(message: String) = setText(message)
