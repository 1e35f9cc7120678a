/*
 * Room access to the channel tables: channels by id, a push stream of one channel, paged channel
 * and member lists, and bulk stores and updates of pins, mutes, admins and membership.
 * observeChannel builds on getChannel and the database's invalidation tracker, re-reading the row
 * each time the channel table changes. insertAll and deleteAllBut can together bring the local
 * channels in line with a server answer. Members removed through removeMember keep their row but
 * drop out of getMembersPaged, which lists only active, undeleted memberships.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.InvalidationTracker;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.quaranix.messenger.android.io.persistence.data.ChannelContact;
import com.quaranix.messenger.android.io.persistence.data.ChannelListRow;
import com.quaranix.messenger.android.io.persistence.data.ChannelPin;
import com.quaranix.messenger.android.io.persistence.data.Contact;
import com.quaranix.messenger.android.io.persistence.data.Message;
import com.quaranix.messenger.android.io.persistence.data.UnreadMessageCount;

import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import model.Channel;

@Dao
public abstract class ChannelDao {

    /**
     * Kept so observeChannel can reach the invalidation tracker; Room passes the database to this
     * constructor.
     */
    private final RoomDatabase database;

    public ChannelDao(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Room answers null when no row has the id, which emitChannel checks for.
     */
    @Query("SELECT * FROM channel WHERE id = :id")
    public abstract Channel getChannel(String id);

    /** The channel now and after each change of the channel table; nothing while it is missing. */
    public Observable<Channel> observeChannel(String id) {
        // Each subscriber gets its own tracker observer, registered before the first read, so a
        // change that lands during that read still causes another emission.
        return Observable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer("channel") {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emitChannel(emitter, id);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            // Disposing the subscription unregisters the observer; without this the tracker would
            // keep re-reading the channel for a stream nobody listens to.
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitChannel(emitter, id);
        });
    }

    private void emitChannel(ObservableEmitter<Channel> emitter, String id) {
        Channel channel = getChannel(id);
        // A missing channel emits nothing, as RxJava 2 rejects null in onNext, and a disposed
        // emitter gets nothing either.
        if (channel != null && !emitter.isDisposed()) {
            emitter.onNext(channel);
        }
    }

    /**
     * A raw query hides which tables it reads, so these entities tell Room which table changes
     * invalidate the paged source.
     */
    @RawQuery(observedEntities = {Channel.class, ChannelContact.class, Message.class, Contact.class,
            UnreadMessageCount.class, ChannelPin.class})
    public abstract DataSource.Factory<Integer, ChannelListRow> getChannelsPaged(SupportSQLiteQuery query);

    /** Stores what the server told about the user's channels, replacing the rows it had. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<Contact> contacts, List<Channel> channels, List<ChannelContact> members,
            List<Message> messages, List<ChannelPin> pins, List<UnreadMessageCount> unreadCounts);

    /** Removes the channels that the server's answer no longer holds: those archived or left elsewhere. */
    @Query("DELETE FROM channel WHERE id NOT IN (:channelIds)")
    public abstract void deleteAllBut(List<String> channelIds);

    /**
     * pinned is stored as an integer flag; only channels that already have a channel_pin row
     * change, since an UPDATE creates no rows.
     */
    @Query("UPDATE channel_pin SET pinned = :pinned WHERE channelId IN (:channelIds)")
    public abstract void setPinned(List<String> channelIds, int pinned);

    @Query("UPDATE channel SET muted = :muted WHERE id IN (:channelIds)")
    public abstract void setMuted(List<String> channelIds, boolean muted);

    /** The channel's members by name, as pages. */
    @Query("SELECT contact.* FROM contact JOIN channel_contact ON contact.id = channel_contact.contactId "
            + "WHERE channel_contact.channelId = :channelId AND channel_contact.active AND NOT channel_contact.deleted "
            + "ORDER BY contact.displayName")
    public abstract DataSource.Factory<Integer, Contact> getMembersPaged(String channelId);

    /** admins: the admins' ids, comma-separated. */
    @Query("UPDATE channel SET admins = :admins WHERE id = :channelId")
    public abstract void setAdmins(String channelId, String admins);

    /**
     * The membership row stays, marked inactive, so the contact drops out of getMembersPaged while
     * the row remains.
     */
    @Query("UPDATE channel_contact SET active = 0 WHERE channelId = :channelId AND contactId = :contactId")
    public abstract void removeMember(String channelId, String contactId);

    /** The one-to-one channel of the two users, if there is one. */
    @Query("SELECT channel.id FROM channel JOIN channel_contact AS own ON own.channelId = channel.id "
            + "JOIN channel_contact AS other ON other.channelId = channel.id "
            + "WHERE channel.type = 'SINGLE' AND own.contactId = :userId AND other.contactId = :contactId AND :userId != :contactId")
    public abstract String getSingleChannelId(String userId, String contactId);
}
