/*
 * Holds the state of a channel details screen for one channelId: the channel from the local dao,
 * its paged members, translated labels and the result of leaving. channel drives pagedList, so
 * each new channel emission reloads the members. channelActionLiveData reports actions back to the
 * activity.
 */
package app.channeldetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.quaranix.blockhouse.engage.android.R
import dao.ChannelDao
import dao.UnreadMessageCountDao
import errors.ErrorHandler
import io.reactivex.BackpressureStrategy
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import model.Channel
import model.ChannelMember
import app.repository.ChannelsRepository
import storage.SharedPrefsStorage
import app.profile.click.TranslationRepository
import base.BaseViewModel

open class ChannelDetailsViewModel constructor(
    val mainScheduler: Scheduler,
    val channelsRepository: ChannelsRepository,
    val errorHandler: ErrorHandler,
    val sharedPrefsStorage: SharedPrefsStorage,
    val channelId: String,
    val channelDao: ChannelDao,
    val unreadMessageCountDao: UnreadMessageCountDao,
    translationsRepository: TranslationRepository
) : BaseViewModel(translationsRepository) {

    val disposables = CompositeDisposable()

    /**
     * Starts at NONE so the first observer gets a defined action rather than no value.
     */
    var channelActionLiveData: MutableLiveData<ChannelAction> =
        MutableLiveData<ChannelAction>().apply {
            value = ChannelAction.NONE
        }

    /**
     * Emits an empty channel first so observers and the members switchMap have a value before the
     * dao answers. LATEST keeps only the newest channel when the consumer lags. Up to five errors
     * trigger a resubscribe before an error reaches LiveDataReactiveStreams.
     */
    val channel: LiveData<Channel> =
        LiveDataReactiveStreams.fromPublisher(
            channelDao.observeChannel(channelId)
                .toFlowable(BackpressureStrategy.LATEST)
                .startWith(Channel.CREATOR.empty())
                .retry(5)
        )

    /**
     * On each channel emission, switchMap drops the previous members live data and follows the one
     * that ChannelMembersLoader returns.
     */
    val pagedList: LiveData<PagedList<ChannelMember>> =
        Transformations.switchMap(channel, ChannelMembersLoader(this))

    val groupNameHint: LiveData<String> =
        translation(R.string.messaging_group_name_hint)

    val titleText: LiveData<String> =
        translation(R.string.messaging_channel_details)

    val leaveText: LiveData<String> =
        translation(R.string.shared_leave)

    val maxLengthError: LiveData<String> =
        translation(R.string.messaging_group_channel_max_length_error)

    /** The user leaves the channel; channelActionLiveData then tells LEFT. */
    fun leave() {
        // Runs in viewModelScope, so it is cancelled when the view model is cleared. LEFT is set
        // only if removeMember returns without throwing.
        viewModelScope.launch {
            try {
                channelsRepository.removeMember(channelId, sharedPrefsStorage.getUserId())
                channelActionLiveData.value = ChannelAction.LEFT
            } catch (e: Exception) {
                errorHandler.handleError(e)
            }
        }
    }

    override fun onCleared() {
        // Invalidating the current data source stops further page loads from it.
        pagedList.value?.dataSource?.invalidate()
        disposables.clear()
    }
}
