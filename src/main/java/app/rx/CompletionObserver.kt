package app.rx

import errors.ErrorHandler
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

/** Runs the action when the work completes and hands its error to the handler otherwise. */
class CompletionObserver(private val errorHandler: ErrorHandler, private val action: Action) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}
    override fun onComplete() = action.run()
    override fun onError(e: Throwable) = errorHandler.handleError(e)
}
