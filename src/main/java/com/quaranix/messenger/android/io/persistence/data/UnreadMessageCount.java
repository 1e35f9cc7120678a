package com.quaranix.messenger.android.io.persistence.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/** How many messages of a channel a contact has not read. */
@Entity(tableName = "unread_message_count", primaryKeys = {"channelId", "contactId"})
public class UnreadMessageCount {
    @NonNull
    public String channelId = "", contactId = "";
    public long count;
}
