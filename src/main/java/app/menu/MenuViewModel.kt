/*
 * Supplies most of the menu's titles as translated LiveData and runs logout while exposing a
 * loggingOut flag. It also serves as a coroutine scope built from the injected context plus its
 * own Job. onCleared cancels that Job and drops pending Rx subscriptions.
 */
package app.menu

import androidx.lifecycle.MutableLiveData

import app.livedata.ObservableLiveData

import com.quaranix.blockhouse.engage.android.R

import session.LogoutManager

import storage.SharedPrefsStorage

import dao.ContactDao

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import io.reactivex.Scheduler

import io.reactivex.disposables.CompositeDisposable

import app.profile.click.TranslationRepository

import base.BaseViewModel
import base.FeatureManager

import kotlin.coroutines.CoroutineContext

class MenuViewModel(
    val contactDao: ContactDao,
    val sharedPrefsStorage: SharedPrefsStorage,
    val mainThreadScheduler: Scheduler,
    val logoutUseCase: LogoutManager,
    val featureManager: FeatureManager,
    private val coroutineCtx: CoroutineContext,
    translationsRepository: TranslationRepository
) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * A var because onCleared swaps in a fresh Job; coroutines launched under a cancelled Job
     * would be cancelled at once.
     */
    private var job: CompletableJob = Job()
    private val disposables = CompositeDisposable()

    val loggingOut = ObservableLiveData<Boolean>().apply { value = false }
    val pagesTitle = translate(
        R.string.pages_title
    )
    val communitiesTitle = translate(
        R.string.communities_title
    )
    val searchTitle = MutableLiveData("Search")
    val settingsTitle = translate(
        R.string.settings_title
    )
    val signOutTitle = translate(
        R.string.menu_sign_out_button
    )
    val tabMenuTitle = translate(
        R.string.tab_menu_title
    )

    /** Ends the session on the server and clears the user's data; loggingOut is true meanwhile. */
    fun logout() {
        loggingOut.value = true
        // observeOn delivers results on mainThreadScheduler, and both success and error reset
        // loggingOut to false, so a failed request does not leave it true.
        disposables.add(
            logoutUseCase.logoutRequest(true, false).observeOn(mainThreadScheduler)
                .subscribe({ loggingOut.value = false }, { loggingOut.value = false })
        )
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job

    override fun onCleared() {
        job.cancel()
        job = Job()
        // clear disposes the held subscriptions but leaves the container usable for later adds.
        disposables.clear()
    }
}
