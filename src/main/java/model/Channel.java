package model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.quaranix.messenger.android.io.persistence.data.ChannelType;

/**
 * A chat; message is the id of its last message, admins the ids of its admins. A do-not-disturb
 * channel can't be opened as a chat.
 */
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
    public Boolean muted, doNotDisturb;

    public Boolean getGroup() {
        return type == ChannelType.GROUP;
    }
}
