/*
 * Reads and resets each member's unread count, keyed by channel and contact.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Query;

/** The unread counts of the channels. */
@Dao
public interface UnreadMessageCountDao {

    @Query("SELECT count FROM unread_message_count WHERE channelId = :channelId AND contactId = :contactId")
    long getCount(String channelId, String contactId);

    /**
     * Zeroes the count in place; with no matching row, nothing changes.
     */
    @Query("UPDATE unread_message_count SET count = 0 WHERE channelId = :channelId AND contactId = :contactId")
    void markRead(String channelId, String contactId);
}
