/*
 * Holds the state behind the onboarding flow: the current step, loading flag, error message id,
 * screen state and login providers, all exposed as LiveData for layouts. saveDomain normalizes the
 * entered host and wipes stored session data when the host changes. A coroutine then checks
 * backend support and fetches SSO settings and auth providers before advancing to the
 * username/password step. Failures there go to the injected ErrorHandler, while handleError maps
 * exception types to message resources or blocked-account text. Rx subscriptions in disposables
 * and coroutines under the SupervisorJob end in onCleared.
 */
package onboard

import android.os.Build
import android.webkit.WebStorage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.livedata.ObservableLiveData
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import notifications.CoyoFirebaseDataService
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.onboard.OnboardingScreenState
import com.quaranix.messenger.android.feature.onboard.OnboardingStep
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.SsoClientType
import com.quaranix.messenger.android.io.model.receive.AuthProvider
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest
import com.quaranix.messenger.android.io.network.exceptions.AllFeaturesDeniedException
import com.quaranix.messenger.android.io.network.exceptions.AppUpdateForcedException
import com.quaranix.messenger.android.io.network.exceptions.BackendVersionNotSupportedException
import com.quaranix.messenger.android.io.network.exceptions.BadRequestException
import com.quaranix.messenger.android.io.network.exceptions.NotFoundException
import com.quaranix.messenger.android.io.network.exceptions.UnauthorizedException
import com.quaranix.messenger.android.io.network.exceptions.UserBlockedException
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import sync.ModelSyncer
import base.PermissionManager
import settings.SettingsManager
import interactor.ContactsInteractor
import interactor.LoginInteractor
import storage.SharedPrefsStorage
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import resource.StringProvider
import app.profile.click.TranslationRepository
import base.BaseViewModel
import base.FeatureManager
import errors.ErrorHandler

/**
 * Coroutines launched from this scope run on dbDispatcher, not the main thread, which is why
 * LiveData updates inside them use postValue.
 */
class OnboardingViewModel(
    private val sharedPrefsStorage: SharedPrefsStorage,
    private val interactor: LoginInteractor,
    private val contactsInteractor: ContactsInteractor,
    private val apiInterface: CoyoApiInterface,
    private val schedulerMainThread: Scheduler,
    private val webStorage: WebStorage,
    private val settingsManager: SettingsManager,
    private val errorHandler: ErrorHandler,
    private val coyoMemoryDatabase: CoyoMemoryDatabase,
    private val coyoDatabase: CoyoDatabase,
    private val dbDispatcher: CoroutineContext,
    val modelSyncer: ModelSyncer,
    private val coyoFirebaseDataService: CoyoFirebaseDataService,
    private val permissionManager: PermissionManager,
    private val featureManager: FeatureManager,
    private val translationsRepository: TranslationRepository,
    private val stringProvider: StringProvider
) : BaseViewModel(translationsRepository), CoroutineScope {
    /**
     * The getter is evaluated on every launch, so it picks up the SupervisorJob that onCleared
     * installs. Under a SupervisorJob, a failing child does not cancel its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = dbDispatcher + job

    private var job: CompletableJob = SupervisorJob()

    /**
     * Public so callers can add subscriptions, all of which are cleared together in onCleared.
     */
    val disposables = CompositeDisposable()

    val isLoading = ObservableLiveData<Boolean>()
    val step = ObservableLiveData<OnboardingStep>()
    val errorMessage = ObservableLiveData<Int>()
    val selectedAuthProvider = ObservableLiveData<AuthProvider?>()
    val screenState = ObservableLiveData<OnboardingScreenState>()
    val authProviders = MutableLiveData<List<AuthProvider>>()
    /**
     * handleError replaces this reference with a fresh LiveData from translate, so observers must
     * read the property after that swap to see the blocked text.
     */
    var blockedMessage: LiveData<String> = MutableLiveData<String>()

    /**
     * Each label is a LiveData built once at construction through BaseViewModel.translate.
     */
    val letsGoButtonText = translate(R.string.onboarding_lets_go_button)
    val privacyPolicyText = translate(R.string.shared_privacy_policy)
    val onboardingHeadlineText = translate(R.string.onboarding_headline)
    val loginHeadlineText = translate(R.string.auth_login_headline)
    val orSeparatorText = translate(R.string.auth_or_separator)
    val userAccountHintText = translate(R.string.auth_login_user_account_hint)
    val forgotPasswordText = translate(R.string.auth_forgot_password_button)
    val passwordHintText = translate(R.string.auth_login_password_hint)
    val signInText = translate(R.string.auth_sign_in_button)
    val domainPlaceholderText = translate(R.string.auth_your_domain_hint)
    val domainHeadlineText = translate(R.string.auth_domain_headline)
    val continueText = translate(R.string.shared_continue)
    val domainHintText = translate(R.string.auth_domain_hint)
    val changePasswordHeadlineText = translate(R.string.auth_change_password_headline)
    val oldPasswordTitle = translate(R.string.auth_change_password_old_password_title)
    val newPasswordTitle = translate(R.string.auth_change_password_new_password_title)
    val confirmPasswordTitle = translate(R.string.auth_change_password_confirm_password_title)
    val changePasswordButtonText = translate(R.string.auth_change_password_button)
    val hostNotReachableText = translate(R.string.auth_login_host_not_reachable_error)
    val hostNotFoundText = translate(R.string.auth_login_host_not_found_error)

    init {
        // Only a logged-in user who has not yet changed a required password starts at the
        // enforcement step. Every other combination of these three flags starts at WELCOME.
        if (sharedPrefsStorage.isLoggedIn() && !sharedPrefsStorage.isPasswordChanged() && sharedPrefsStorage.isPasswordChangeRequired()) {
            // postValue delivers later on the main thread, whereas the two plain assignments below
            // take effect immediately.
            step.postValue(OnboardingStep.ENFORCE_PASSWORD_CHANGE)
        } else {
            step.postValue(OnboardingStep.WELCOME)
        }
        screenState.value = OnboardingScreenState.NONE
        authProviders.value = emptyList()
    }

    override fun onCleared() {
        disposables.clear()
        job.cancel()
        // Installing a new job after cancelling keeps the scope usable, because launch under a
        // cancelled job would start nothing.
        job = SupervisorJob()
    }

    fun normalizeDomain(domainInput: String): String {
        val withoutScheme = when {
            domainInput.startsWith("http://") -> domainInput.substringAfter("http://")
            domainInput.startsWith("https://") -> domainInput.substringAfter("https://")
            else -> domainInput
        }
        val host = withoutScheme.trim().substringBefore("/")
        return when {
            host.contains(".") -> host
            else -> host + ".workspace.example"
        }
    }

    /**
     * Returns true when the error type is recognized and turned into UI state, and false for any
     * other throwable, including null. Branches are tested top to bottom, so a type listed before
     * IOException wins if it extends IOException.
     */
    fun handleError(e: Throwable?): Boolean {
        when (e) {
            is BackendVersionNotSupportedException -> {
                errorMessage.postValue(R.string.auth_domain_server_version_not_supported)
            }

            is NotFoundException -> {
                errorMessage.postValue(R.string.shared_unknown_host_exception)
            }

            is AppUpdateForcedException -> screenState.postValue(OnboardingScreenState.APP_UPDATE)
            is AllFeaturesDeniedException -> errorMessage.postValue(R.string.no_permission_for_messaging_and_news)
            is IOException -> errorMessage.postValue(R.string.shared_unknown_host_exception)
            is UnauthorizedException -> errorMessage.postValue(R.string.auth_login_unauthorized_error)
            is BadRequestException -> {
                /* Counts as handled without any message. */
            }

            is UserBlockedException -> {
                val forbiddenErrorResponse = e.errorResponse

                // Picks the largest nonzero unit, checking hours, then minutes, then seconds. With
                // blockedHours 0 and blockedMinutes 5, the minutes plural is used with count 5. If
                // all three are zero, or the response is null, the result is null.
                val blockedMessage = when {
                    forbiddenErrorResponse == null -> null

                    forbiddenErrorResponse.blockedHours > 0 -> {
                        // The toInt value selects the plural form, while the original value fills
                        // the format argument.
                        translatePlural(
                            R.plurals.auth_login_user_blocked_hours_error,
                            forbiddenErrorResponse.blockedHours.toInt(),
                            forbiddenErrorResponse.blockedHours
                        )
                    }

                    forbiddenErrorResponse.blockedMinutes > 0 -> {
                        translatePlural(
                            R.plurals.auth_login_user_blocked_minutes_error,
                            forbiddenErrorResponse.blockedMinutes.toInt(),
                            forbiddenErrorResponse.blockedMinutes
                        )
                    }

                    forbiddenErrorResponse.blockedSeconds > 0 -> {
                        translatePlural(
                            R.plurals.auth_login_user_blocked_seconds_error,
                            forbiddenErrorResponse.blockedSeconds.toInt(),
                            forbiddenErrorResponse.blockedSeconds
                        )
                    }

                    else -> {
                        null
                    }
                }

                // Falls back to the generic blocked text when there is no response or no positive
                // duration.
                this.blockedMessage = blockedMessage
                    ?: translate(R.string.auth_login_user_blocked_error)
            }

            else -> return false
        }
        // BadRequestException also reaches here, so it counts as handled without any message.
        return true
    }

    /**
     * Emits Unit at once, with no network call, when either the user id or the push token is
     * blank. Otherwise it registers the token under a device name made of the brand and model.
     */
    fun registerDevice(): Single<Unit> {
        val userId = sharedPrefsStorage.getUserId()
        val pushToken = sharedPrefsStorage.getPushToken()
        return if (pushToken.isBlank() || userId.isBlank()) {
            Single.just(Unit)
        } else {
            apiInterface.registerDevice(userId, RegisterDeviceRequest("${Build.BRAND} ${Build.MODEL}", pushToken))
                .map { Unit }
        }
    }

    // Stores the entered domain, then checks its backend and loads the available login providers.
    fun saveDomain(domain: String, cacheDir: File, errorCallback: (Boolean) -> Unit): String {
        // Resets any earlier error first. Blank input then reports an error and returns an empty
        // string without touching storage or isLoading.
        errorCallback(false)
        if (domain.isBlank()) {
            errorCallback(true)
            return ""
        }
        // Lowercasing with Locale.US makes the comparison with the stored domain independent of
        // the device locale.
        val normalizedDomain = normalizeDomain(domain).lowercase(Locale.US)
        isLoading.postValue(true)
        // Only a different host wipes the database and the session and user prefs; re-entering the
        // stored host keeps them.
        if (normalizedDomain != sharedPrefsStorage.getDomain()) {
            // This clearing is launched and not awaited, so it can overlap with the backend check
            // started below.
            launch {
                coyoDatabase.clearAllTables()
            }
            sharedPrefsStorage.clearSession()
            sharedPrefsStorage.clearUser()
        }
        // Written before the backend check starts and reset to empty if that check fails.
        sharedPrefsStorage.setDomain(normalizedDomain)
        launch {
            try {
                // Every exception thrown in this block lands in the catch, which is the only place
                // isLoading returns to false; on success it stays true.
                if (!interactor.isBackendVersionSupported()) {
                    throw BackendVersionNotSupportedException
                }
                val ssoSettingsResponse = interactor.api.getSsoSettings()
                val authProvidersResponse = interactor.api.authProviders()
                // Only a failed providers response aborts. A failed SSO settings response just
                // leaves callback support false.
                if (!authProvidersResponse.isSuccessful) {
                    throw IOException("Couldn't fetch auth providers")
                }
                // Login and cached data are cleared only after both requests return, so a failed
                // check leaves them as they were, apart from the domain-change wipe above.
                sharedPrefsStorage.clearLoginData()
                sharedPrefsStorage.clearCachedData()
                val ssoCallbackSupported = ssoSettingsResponse.isSuccessful &&
                    ssoSettingsResponse.body()?.supportedClientTypes?.contains(SsoClientType.ENGAGE.name) == true
                // Stored under the same key and default that isSsoCallbackSupported reads back.
                sharedPrefsStorage.prefs.getBoolean("key_sso_callback_supported", false).set(ssoCallbackSupported)
                errorHandler.clear()
                webStorage.deleteAllData()
                cacheDir.deleteRecursively()
                coyoMemoryDatabase.clearAllTables()
                // Removes the first provider whose slug matches that value. A null body posts null
                // to authProviders instead of a list.
                val providers = authProvidersResponse.body()?.toMutableList()?.also { list ->
                    list.firstOrNull { it.slug == "passwort-verwalten" }?.let { list.remove(it) }
                }
                authProviders.postValue(providers)
                step.postValue(OnboardingStep.USERNAME_PASSWORD)
            } catch (e: Throwable) {
                // Errors go to the shared ErrorHandler rather than handleError, and errorCallback
                // here runs on the dispatcher's thread rather than the caller's. Blanking the
                // domain makes the next non-blank entry count as a change and trigger the wipe.
                isLoading.postValue(false)
                errorHandler.handleError(e)
                errorCallback(true)
                sharedPrefsStorage.setDomain("")
            }
        }
        // Returned immediately, before the backend check has finished.
        return normalizedDomain
    }

    fun isAllowed(): Boolean = false

    /**
     * Stays false until saveDomain has completed a successful check and stored the flag.
     */
    fun isSsoCallbackSupported(): Boolean {
        return sharedPrefsStorage.prefs.getBoolean("key_sso_callback_supported", false).get()
    }
}
