package com.quaranix.messenger.android.io.persistence.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A chat message; contact is the sender's id. */
@Entity(tableName = "message")
public class Message {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String serverId, channelId, message, notificationType, notificationArg1, notificationArg2;
    public long created;
    public String contact;
    public long updatedId;
    public String syncingState;
    public boolean hasAttachments, deleted;
}
