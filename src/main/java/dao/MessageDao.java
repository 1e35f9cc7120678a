/*
 * Room queries over messages, channels, memberships and pins. Message reads skip rows flagged
 * deleted. Members are contacts joined through channel_contact rows that are active and not
 * deleted. Writes replace messages, remove them by id, or update single columns in place.
 */
package dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaranix.messenger.android.io.persistence.data.ChannelContact;
import com.quaranix.messenger.android.io.persistence.data.ChannelPin;
import com.quaranix.messenger.android.io.persistence.data.Contact;
import com.quaranix.messenger.android.io.persistence.data.Message;

import java.util.List;

/** A chat's messages and members. */
@Dao
public interface MessageDao {

    /**
     * The result is oldest first because created ascends; deleted messages stay in the table but
     * are left out.
     */
    @Query("SELECT * FROM message WHERE channelId = :channelId AND NOT deleted ORDER BY created")
    List<Message> getMessages(String channelId);

    /** The channel's messages with a file, the newest first. */
    @Query("SELECT * FROM message WHERE channelId = :channelId AND attachment IS NOT NULL AND NOT deleted ORDER BY created DESC")
    DataSource.Factory<Integer, Message> getAttachmentMessages(String channelId);

    /**
     * Storing a message whose key already exists overwrites it, so saving the same messages twice
     * leaves one row each.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Message> messages);

    /**
     * Removes the row outright, unlike the deleted flag that the reads filter on.
     */
    @Query("DELETE FROM message WHERE id = :id")
    void delete(String id);

    @Query("UPDATE message SET syncingState = :syncingState WHERE id = :id")
    void setSyncingState(String id, String syncingState);

    /** The channel's last message, as the channel list shows it. */
    @Query("UPDATE channel SET message = :messageId, updated = :created WHERE id = :channelId")
    void setLastMessage(String channelId, String messageId, long created);

    /**
     * A contact whose membership is inactive or flagged deleted is left out, even though the
     * contact row exists.
     */
    @Query("SELECT contact.* FROM contact JOIN channel_contact ON contact.id = channel_contact.contactId "
            + "WHERE channel_contact.channelId = :channelId AND channel_contact.active AND NOT channel_contact.deleted")
    List<Contact> getMembers(String channelId);

    /**
     * Ids without a row are left out, so the result can be shorter than the list.
     */
    @Query("SELECT * FROM contact WHERE id IN (:ids)")
    List<Contact> getContacts(List<String> ids);

    /**
     * Returns null when the contact has no membership row in the channel.
     */
    @Query("SELECT * FROM channel_contact WHERE channelId = :channelId AND contactId = :contactId")
    ChannelContact getMembership(String channelId, String contactId);

    @Query("SELECT * FROM channel_pin WHERE channelId = :channelId")
    ChannelPin getPin(String channelId);

    /** Archives the channel for the member: it leaves the member's list until it is opened again. */
    @Query("UPDATE channel_contact SET options = 1, deleted = 1 WHERE channelId = :channelId AND contactId = :contactId")
    void archive(String channelId, String contactId);
}
