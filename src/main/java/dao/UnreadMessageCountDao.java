package dao;

import androidx.room.Dao;

/** The unread counts of the channels; the chat screens add their queries. */
@Dao
public interface UnreadMessageCountDao {
}
