/*
 * Supplies the channel list screen with a paged, searchable list of channels read from the local
 * database, along with translated labels, web-session state and a stream of the active contact.
 * reloadChannels builds a raw SQL query from the current search text and user id. It wraps the
 * query in paged LiveData and swaps that in as the single source of mediatorChannels, which the
 * screen observes. setSearchInput triggers this rebuild only when the text actually changes. The
 * view model is also a coroutine scope: syncChannels and the action mode's pin and unpin calls
 * launch in it under one supervisor job.
 */
package app.channellist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.toLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.sqlite.db.SimpleSQLiteQuery
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import base.BaseViewModel
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import base.FeatureManager
import dao.ChannelDao
import dao.ContactDao
import errors.ErrorHandler
import app.observers.LiveDataObserver
import app.repository.ChannelsRepository
import storage.SharedPrefsStorage
import app.profile.click.TranslationRepository
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The class implements CoroutineScope directly, so launch calls inside it and through a reference
 * to it use coroutineContext below.
 */
class ChannelListViewModel(
    private val mainScheduler: Scheduler,
    val channelsRepository: ChannelsRepository,
    private val contactDao: ContactDao,
    private val sharedPrefsStorage: SharedPrefsStorage,
    private val viewModelErrorHandler: ErrorHandler,
    private val channelDao: ChannelDao,
    private val coyoDatabase: CoyoDatabase,
    private val featureManager: FeatureManager,
    private val dbScheduler: Scheduler,
    private val dbExecutor: Executor,
    private val coroutineCtx: CoroutineContext,
    translationsRepository: TranslationRepository
) :
    BaseViewModel(translationsRepository),
    CoroutineScope {

    /**
     * Because this is a SupervisorJob, a failure in one launched coroutine does not cancel its
     * siblings or the scope.
     */
    private val supervisor: CompletableJob = SupervisorJob()
    private val disposables = CompositeDisposable()
    /**
     * This is assigned by reloadChannels and checked with isInitialized there before the previous
     * value is removed from the mediator.
     */
    lateinit var channelsLiveData: LiveData<PagedList<ChannelItem>>
    /**
     * The Rx chain is built and turned into LiveData only on first access. It starts with the
     * stored active contact and resubscribes up to 5 times on error. Debounce then emits a value
     * only after 250 ms without a newer one, so even the initial value arrives after that delay.
     * Repeated equal contacts are dropped. Errors are passed to the handler and still propagate,
     * and delivery happens on the main scheduler.
     */
    val lazyChannels =
        lazy {
            sharedPrefsStorage
                .activeContactObservable
                .startWith(sharedPrefsStorage.activeContact())
                .retry(5)
                .debounce(250L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .doOnError(viewModelErrorHandler::handleError)
                .observeOn(mainScheduler)
                .toLiveData()
        }

    val isSearchActive = MutableLiveData<Boolean>()
    /**
     * The translated strings are resolved once when the view model is constructed.
     */
    val emptyState = getTranslatedString(R.string.empty_state_channels)
    val nothingFound = getTranslatedString(R.string.state_channel_list_nothing_found)
    /**
     * This is the LiveData the view observes. Its source is swapped on each reload, so the
     * observer never has to re-subscribe.
     */
    val mediatorChannels = MediatorLiveData<PagedList<ChannelItem>>()
    /** The list's title and subtitle, which the binding of fragment_home_channels shows. */
    @JvmField
    val titleText = getTranslatedString(R.string.tab_channels_title)
    @JvmField
    val subtitleText = getTranslatedString(R.string.channel_list_subtitle)
    /**
     * The web-session flag is read once at construction and does not follow later changes.
     */
    val webAccess = if (sharedPrefsStorage.isWebSession()) WebAccess.ACTIVE else WebAccess.DISABLED
    /**
     * The search text starts empty, which turns both search filters into "1 = 1" and lists every
     * channel the user belongs to.
     */
    private var searchInput: String = ""

    /**
     * Each access combines the injected context with the same supervisor, so every launch here
     * becomes its child.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + supervisor

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Removing the old source first stops the mediator from receiving pages from an outdated
     * query.
     */
    fun reloadChannels() {
        if (::channelsLiveData.isInitialized) {
            mediatorChannels.removeSource(channelsLiveData)
        }
        val userId = sharedPrefsStorage.getUserId()
        // The search text is split on single spaces, and single quotes are doubled so each term
        // fits inside an SQL string literal. Blank pieces from repeated spaces are dropped. Each
        // term must match some contact field by substring, or the status exactly, and all terms
        // are ANDed. For example, "ann  o'neil" gives the terms "ann" and "o''neil", producing two
        // parenthesized groups joined by AND.
        val termWhereClauses = searchInput
            .split(" ")
            .map { it.replace("'", "''") }
            .filter { it.isNotBlank() }
            .map { q ->
                "(contact.firstName LIKE '%$q%' OR contact.lastName LIKE '%$q%' OR contact.displayName LIKE '%$q%' OR contact.company LIKE '%$q%' OR contact.department LIKE '%$q%' OR contact.jobTitle LIKE '%$q%' OR contact.mobile LIKE '%$q%' OR contact.email LIKE '%$q%' OR contact.status = '$q')"
            }
            .ifEmpty { listOf("1 = 1") }
            .joinToString(" AND ")
        // The channel-name filter splits the text the same way but requires every term to appear
        // in channel.name. For example, "team berlin" yields "channel.name LIKE '%team%' AND
        // channel.name LIKE '%berlin%'", and no terms yields "1 = 1".
        val termWhereClausesCh = searchInput
            .split(" ")
            .map { it.replace("'", "''") }
            .filter { it.isNotBlank() }
            .map { " channel.name LIKE '%$it%'" }
            .ifEmpty { listOf("1 = 1") }
            .joinToString(" AND ")

        // Columns are aliased with their source table as a prefix, which keeps the two contact
        // joins apart. For a GROUP channel, the join keeps the user's own membership row. For a
        // SINGLE channel it keeps the other member's row, so the contact columns describe the
        // other person. The subquery keeps only channels where the user has an active, non-deleted
        // membership. The search passes when the channel name matches or when some other member
        // satisfies every contact term. Rows are ordered pinned first, then by most recent update.
        val query = SimpleSQLiteQuery("SELECT channel.id AS channel_id," +
                "channel.type AS channel_type," +
                "channel.name AS channel_name," +
                "channel.updated AS channel_updated," +
                "channel.updatedId AS channel_updatedId," +
                "channel.message AS channel_message," +
                "channel.admins AS channel_admins," +
                "channel.deleted AS channel_deleted, " +
                "channel.muted AS channel_muted, " +
                "message.id AS message_id, " +
                "message.serverId AS message_serverId, " +
                "message.channelId AS message_channelId, " +
                "message.message AS message_message, " +
                "message.notificationType AS message_notificationType, " +
                "message.notificationArg1 AS message_notificationArg1, " +
                "message.notificationArg2 AS message_notificationArg2, " +
                "message.created AS message_created, " +
                "message.contact AS message_contact, " +
                "message.updatedId AS message_updatedId, " +
                "message.syncingState AS message_syncingState, " +
                "message.hasAttachments AS message_hasAttachments, " +
                "message.deleted AS message_deleted, " +
                "contact.id AS contact_id, " +
                "contact.updatedId AS contact_updatedId, " +
                "contact.firstName AS contact_firstName, " +
                "contact.lastName AS contact_lastName, " +
                "contact.displayName AS contact_displayName, " +
                "contact.active AS contact_active, " +
                "contact.follow AS contact_follow, " +
                "contact.email AS contact_email, " +
                "contact.status AS contact_status, " +
                "contact.company AS contact_company, " +
                "contact.jobTitle AS contact_jobTitle, " +
                "contact.department AS contact_department, " +
                "contact.mobile AS contact_mobile, " +
                "contact.phone AS contact_phone, " +
                "contact.location AS contact_location, " +
                "contact.website AS contact_website, " +
                "contact.languages AS contact_languages, " +
                "contact.homeTown AS contact_homeTown, " +
                "contact.skype AS contact_skype, " +
                "contact.xing AS contact_xing, " +
                "contact.linkedin AS contact_linkedin, " +
                "contact.twitter AS contact_twitter, " +
                "contact.facebook AS contact_facebook, " +
                "contact.office AS contact_office, " +
                "contact.education AS contact_education, " +
                "contact.interests AS contact_interests, " +
                "contact.projects AS contact_projects, " +
                "contact.expertise AS contact_expertise, " +
                "contact.about AS contact_about, " +
                "contact.displayNameInitials AS contact_displayNameInitials, " +
                "contact.color AS contact_color, " +
                "contact.avatar AS contact_avatar, " +
                "contact.birthday AS contact_birthday, " +
                "contact.externalWorkspaceMember AS contact_externalWorkspaceMember, " +
                "contact.slug AS contact_slug, " +
                "contact.interactions AS contact_interactions, " +
                "contact.customProperties AS contact_customProperties, " +
                "contact.cover AS contact_cover, " +
                "unread_message_count.channelId AS unread_message_count_channelId, " +
                "unread_message_count.contactId AS unread_message_count_contactId, " +
                "unread_message_count.count AS unread_message_count_count " +
                ", " +
                "message_contact.id AS message_contact_id, " +
                "message_contact.updatedId AS message_contact_updatedId, " +
                "message_contact.firstName AS message_contact_firstName, " +
                "message_contact.lastName AS message_contact_lastName, " +
                "message_contact.displayName AS message_contact_displayName, " +
                "message_contact.active AS message_contact_active, " +
                "message_contact.follow AS message_contact_follow, " +
                "message_contact.email AS message_contact_email, " +
                "message_contact.status AS message_contact_status, " +
                "message_contact.company AS message_contact_company, " +
                "message_contact.jobTitle AS message_contact_jobTitle, " +
                "message_contact.department AS message_contact_department, " +
                "message_contact.mobile AS message_contact_mobile, " +
                "message_contact.phone AS message_contact_phone, " +
                "message_contact.location AS message_contact_location, " +
                "message_contact.website AS message_contact_website, " +
                "message_contact.languages AS message_contact_languages, " +
                "message_contact.homeTown AS message_contact_homeTown, " +
                "message_contact.skype AS message_contact_skype, " +
                "message_contact.xing AS message_contact_xing, " +
                "message_contact.linkedin AS message_contact_linkedin, " +
                "message_contact.twitter AS message_contact_twitter, " +
                "message_contact.facebook AS message_contact_facebook, " +
                "message_contact.office AS message_contact_office, " +
                "message_contact.education AS message_contact_education, " +
                "message_contact.interests AS message_contact_interests, " +
                "message_contact.projects AS message_contact_projects, " +
                "message_contact.expertise AS message_contact_expertise, " +
                "message_contact.about AS message_contact_about, " +
                "message_contact.displayNameInitials AS message_contact_displayNameInitials, " +
                "message_contact.color AS message_contact_color, " +
                "message_contact.avatar AS message_contact_avatar, " +
                "message_contact.birthday AS message_contact_birthday, " +
                "message_contact.externalWorkspaceMember AS message_contact_externalWorkspaceMember, " +
                "message_contact.slug AS message_contact_slug, " +
                "message_contact.interactions AS message_contact_interactions, " +
                "message_contact.customProperties AS message_contact_customProperties, " +
                "message_contact.cover AS message_contact_cover" +
                ", " +
                "channel_pin.channelId AS channel_pin_channelId, " +
                "channel_pin.pinned AS channel_pin_pinned " +
                "FROM channel " +
                "JOIN channel_contact ON " +
                "(channel.id = channel_contact.channelId AND (" +
                // GROUP Channel
                "(channel.type = 'GROUP' AND channel_contact.contactId = '$userId') OR " +
                // SINGLE Channel
                "(channel.type = 'SINGLE' AND channel_contact.contactId != '$userId')" +
                ")) " +
                // Join on Message
                "LEFT JOIN message ON channel.message = message.id " +
                "LEFT JOIN unread_message_count ON unread_message_count.channelId = channel.id " +
                "AND unread_message_count.contactId = '$userId' " +
                "LEFT JOIN contact ON channel_contact.contactId = contact.id " +
                "LEFT JOIN contact AS message_contact ON (message.contact = message_contact.id) " +
                "LEFT JOIN channel_pin ON (channel.id = channel_pin.channelId) " +
                "WHERE channel.deleted != 1 " +
                // only channels where the user is a member of
                "AND (SELECT COUNT(*) " +
                "FROM channel_contact " +
                "JOIN channel c ON (channel_contact.channelId = c.id) " +
                "WHERE c.id = channel.id " +
                "AND channel_contact.contactId = '$userId' AND channel_contact.active = 1 AND channel_contact.deleted = 0) > 0 " +
                // only channels fulfilling the search
                "AND ($termWhereClausesCh OR EXISTS(SELECT contact.* FROM contact " +
                "JOIN channel_contact ON (contact.id = channel_contact.contactId) " +
                "JOIN channel AS c ON (channel_contact.channelId = c.id) " +
                "WHERE channel.id = c.id " +
                "AND (channel_contact.active = 1 AND channel_contact.deleted = 0 OR channel.type = 'SINGLE') " +
                "AND contact.id != '$userId' " +
                "AND $termWhereClauses)) " +
                "ORDER BY channel_pin.pinned DESC, " +
                "channel.updated DESC")
        // Each row is mapped to a ChannelItem, pages are 80 items, and pages are fetched on
        // dbExecutor instead of the main thread.
        channelsLiveData = LivePagedListBuilder(channelDao
            .getChannelsPaged(query)
            .map { ChannelItem(it) }, 80)
            .setFetchExecutor(dbExecutor)
            .build()
        // The new paged list becomes the mediator's only source, completing the swap started at
        // the top of this method.
        mediatorChannels.addSource(channelsLiveData, LiveDataObserver(this))
    }

    /** Brings the channels from the server into Room, which updates the list. */
    fun syncChannels() = launch { channelsRepository.syncChannels() }

    /**
     * Equal text skips the rebuild, so the search field re-sending the same value does not
     * recreate the paged list.
     */
    fun setSearchInput(value: String) {
        if (searchInput != value) {
            searchInput = value
            reloadChannels()
        }
    }

}
