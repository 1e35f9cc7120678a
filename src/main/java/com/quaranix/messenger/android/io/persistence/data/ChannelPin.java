package com.quaranix.messenger.android.io.persistence.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** Whether a channel is pinned to the top of the list. */
@Entity(tableName = "channel_pin")
public class ChannelPin {
    @PrimaryKey
    @NonNull
    public String channelId = "";
    public Integer pinned;
}
