/*
 * Holds the state of one page's detail screen, and exposes it as LiveData mapped from the
 * repository's page flow. Subscription status and the subscribed flag are both derived from that
 * single source. Creating the model starts a refresh of the page. All coroutines run on
 * dbDispatcher under one SupervisorJob, which onCleared cancels. The top-level autoSubscribe
 * subscribes the user with the auto flag when the loaded page is not already subscribed.
 */
package com.quaranix.messenger.android.feature.pagesubscriptiondetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.model.send.AnalyticsEventType
import com.quaranix.messenger.android.io.persistence.data.Page
import base.BaseViewModel
import base.FeatureManager
import data.AnalyticsEventRepository
import resource.Resource
import app.profile.click.TranslationRepository
import errors.ErrorHandler
import io.reactivex.Scheduler
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import repository.NewsRepository
import repository.PageRepository
import kotlin.coroutines.CoroutineContext

class PageSubscriptionDetailViewModel(
    private val pageIdOrSlug: String,
    mainScheduler: Scheduler,
    private val errorHandler: ErrorHandler,
    private val pageRepository: PageRepository,
    private val newsRepository: NewsRepository,
    private val analyticsEventRepository: AnalyticsEventRepository,
    private val dbDispatcher: CoroutineContext,
    private val featureManager: FeatureManager,
    translationsRepository: TranslationRepository,
) : BaseViewModel(translationsRepository),
    CoroutineScope {
    /**
     * With a SupervisorJob, a failing child does not cancel its siblings; the job is cancelled in
     * onCleared.
     */
    private var job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = dbDispatcher + job

    enum class SubscriptionStatus {
        SUBSCRIBED, AUTOSUBSCRIBED, UNSUBSCRIBED
    }

    val pageLiveData: LiveData<Resource<Page>> =
        pageRepository.observePage(pageIdOrSlug).asLiveData()
    /**
     * autoSubscribed is checked before subscribed, so a page with both flags set, for example
     * autoSubscribed=true and subscribed=true, maps to AUTOSUBSCRIBED; missing data maps to
     * UNSUBSCRIBED.
     */
    val subscriptionStatus: LiveData<SubscriptionStatus> = Transformations.map(pageLiveData) { resource ->
        val page = resource?.dataOrNull()
        when {
            page == null -> SubscriptionStatus.UNSUBSCRIBED
            page.autoSubscribed -> SubscriptionStatus.AUTOSUBSCRIBED
            page.subscribed -> SubscriptionStatus.SUBSCRIBED
            else -> SubscriptionStatus.UNSUBSCRIBED
        }
    }
    /**
     * Reads false while no page data is available.
     */
    val isSubscribed: LiveData<Boolean> = Transformations.map(pageLiveData) { resource ->
        resource?.dataOrNull()?.subscribed ?: false
    }

    /**
     * Kotlin runs initializers in the order they are written, so pageLiveData exists before this
     * refresh starts, and the labels below are set afterwards.
     */
    init {
        launch { loadPage(pageIdOrSlug) }
    }

    val autoSubscribedLabel = translate(R.string.page_auto_subscribed_button)
    val unsubscribeLabel = translate(R.string.page_unsubscribe_button)

    private fun loadPage(pageIdOrSlug: String) {
        pageRepository.refreshPage(pageIdOrSlug)
    }

    /**
     * Each call returns a new translated LiveData, so callers should observe the result instead of
     * calling this repeatedly.
     */
    fun getPageTypeLabel(isPublic : Boolean): LiveData<String> {
        return if (isPublic){
            translate(R.string.page_public)
        } else {
            translate(R.string.page_private)
        }
    }

    /** Subscribes or unsubscribes the user; auto marks a subscription that comes from taking part. */
    suspend fun setSubscribed(subscribed: Boolean, auto: Boolean = false) {
        // Errors are passed to errorHandler instead of being thrown, so callers such as
        // autoSubscribe do not see the failure.
        try {
            pageRepository.setSubscribed(pageIdOrSlug, subscribed, auto)
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

    /**
     * Does nothing when analytics is disabled; if the page is not loaded or has no id when the
     * coroutine runs, no event is tracked.
     */
    fun trackPageAsVisited() {
        if (!featureManager.isAnalyticsEnabled()) return

        launch {
            pageLiveData.value?.dataOrNull()?.let { page ->
                page.id?.let { pageId ->
                    analyticsEventRepository.trackEvent(
                        pageId,
                        AnalyticsEventType.PAGE
                    )
                }
            }
        }
    }

    /** The refresh, analytics and subscription work ends with the model. */
    override fun onCleared() {
        // Cancelling the job stops any refresh, tracking or subscription coroutine that is still
        // running.
        job.cancel()
        super.onCleared()
    }
}

/** Subscribes the user who takes part in the page's news, unless they subscribed already. */
suspend fun autoSubscribe(viewModel: PageSubscriptionDetailViewModel) {
    // The test `!= true` also catches a page that has not loaded: with no data the value is null,
    // and null != true, so setSubscribed(true, auto = true) still runs.
    if (viewModel.pageLiveData.value?.dataOrNull()?.subscribed != true) viewModel.setSubscribed(true, auto = true)
}
