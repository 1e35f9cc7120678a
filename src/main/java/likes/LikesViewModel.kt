/*
 * Loads the likes of one target and exposes them, together with the no-permission subtitle, as
 * observable values. Construction starts loading page 0 in the model's own scope, which onCleared
 * cancels.
 */
package likes

import base.BaseViewModel
import base.FeatureManager
import com.quaranix.blockhouse.engage.android.R
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.LikesTarget
import repositories.LikesRepository
import app.profile.click.TranslationRepository
import kotlin.coroutines.CoroutineContext

class LikesViewModel(private val target: LikesTarget, private val coroutineCtx: CoroutineContext, private val repository: LikesRepository, featureManager: FeatureManager, private val translationsRepository: TranslationRepository) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * job is declared before the init block because that block launches through coroutineContext,
     * which reads job. Declared after it, job would still be null at launch.
     */
    var job: CompletableJob = Job()
    val itemsState = repository.likes

    init {
        // The results arrive through itemsState, which is the repository's likes value itself.
        launch { repository.loadLikes(target, 0) }
    }

    val permissionSubtitle = getTranslation(R.string.shared_no_permission_subtitle)

    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job

    /** A load still running ends with the model. */
    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }
}
