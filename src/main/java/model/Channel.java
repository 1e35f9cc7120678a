package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.quaranix.messenger.android.io.persistence.data.ChannelType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A chat; message is the id of its last message, admins the ids of its admins. A do-not-disturb
 * channel can't be opened as a chat.
 */
@Entity(tableName = "channel")
public class Channel implements Parcelable {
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

    public List<String> getAdminIds() {
        return admins == null || admins.isEmpty() ? Collections.emptyList() : Arrays.asList(admins.split(","));
    }

    /** Parcels what the member actions need: id, type, name and admins. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(type == null ? null : type.name());
        out.writeString(name);
        out.writeString(admins);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final ChannelCreator CREATOR = new ChannelCreator();

    public static class ChannelCreator implements Parcelable.Creator<Channel> {
        /** A channel that stands for a missing one. */
        public Channel empty() {
            return new Channel();
        }

        @Override
        public Channel createFromParcel(Parcel in) {
            Channel channel = new Channel();
            channel.id = in.readString();
            String type = in.readString();
            channel.type = type == null ? null : ChannelType.valueOf(type);
            channel.name = in.readString();
            channel.admins = in.readString();
            return channel;
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    }
}
