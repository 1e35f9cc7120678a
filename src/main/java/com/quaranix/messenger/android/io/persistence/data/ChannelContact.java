package com.quaranix.messenger.android.io.persistence.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/** A member of a channel; options 1 marks the channel archived for this member. */
@Entity(tableName = "channel_contact", primaryKeys = {"channelId", "contactId"})
public class ChannelContact {
    @NonNull
    public String channelId = "", contactId = "";
    public boolean active, deleted;
    public Integer options;
}
