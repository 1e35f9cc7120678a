package model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.quaranix.messenger.android.io.persistence.data.ChannelType;

/** A chat; message is the id of its last message, admins the ids of its admins. */
@Entity(tableName = "channel")
public class Channel {
    @PrimaryKey
    @NonNull
    public String id = "";
    public ChannelType type;
    public String name;
    public long updated, updatedId;
    public String message, admins;
    public boolean deleted;
    public Boolean muted;
}
